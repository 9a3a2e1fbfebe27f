package com.dalranix.core.viewinject;

/**
 * 视图holder的标记
 */
public interface VHolder {

}
