/*
 * Factory that returns a new DtoController for the given Dto class on every call.
 */
package com.dalranix.core.ndb.controller;

import com.dalranix.core.ndb.Dto;

public class DtoControllerCreator {
    public <T extends Dto> DtoController<T> create(Class<T> clz) {
        return new DtoController<>(clz);
    }
}
