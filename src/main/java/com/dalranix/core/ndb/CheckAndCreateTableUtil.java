package com.dalranix.core.ndb;

import android.content.Context;
import android.database.Cursor;

import com.dalranix.core.ndb.controller.DtoController;
import com.dalranix.core.ndb.inject.Table;
import com.dalranix.core.ndb.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Creates the tables of the @Table Dto classes of a package, and adds the columns they miss.
 */
public class CheckAndCreateTableUtil {

    public static void createAllInPackage(Context context, Database database, String packageName) {
        // The context's class loader both finds the resources and loads the classes, so only
        // classes it can see are considered.
        ClassLoader loader = context.getClassLoader();
        for (String className : findClassNames(loader, packageName)) {
            Class<?> clz;
            try {
                // Passing false loads the class without running its static initialisers, since
                // most classes of the package are only inspected.
                clz = Class.forName(className, false, loader);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            if (clz.isAnnotationPresent(Table.class) && Dto.class.isAssignableFrom(clz)) {
                createOrAlter(database, DBInterface.controller(clz.asSubclass(Dto.class)));
            }
        }
    }

    private static void createOrAlter(Database database, DtoController<?> controller) {
        String table = controller.getTableName();
        Set<String> exist = new HashSet<String>();
        Cursor cursor = database.rawQuery("PRAGMA table_info(" + table + ")");
        try {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                exist.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }

        if (exist.isEmpty()) {
            // For a new table every NOT NULL is kept, because there are no existing rows that
            // would need a value.
            Map<String, String> columns = controller.getColumnDefinitions(false);
            database.execSQL("CREATE TABLE " + table + " (" + StringUtil.join(columns.values().toArray(), ",") + ")");
            return;
        }
        // Matching is by exact column name, so a renamed field is added as a new column. Existing
        // rows get NULL or the column's default in each column that is added.
        Map<String, String> columns = controller.getColumnDefinitions(true);
        for (Map.Entry<String, String> column : columns.entrySet()) {
            if (!exist.contains(column.getKey())) {
                database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column.getValue());
            }
        }
    }

    /**
     * The classes under the package, from folders (file:) and jars (jar:) on the class path.
     */
    private static List<String> findClassNames(ClassLoader loader, String packageName) {
        // Class-path resources are addressed with slashes, so "a.b" is looked up as "a/b".
        String path = packageName.replace('.', '/');
        List<String> names = new ArrayList<String>();
        try {
            Enumeration<URL> urls = loader.getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // Resource URLs with any other protocol are skipped and add no names.
                if ("file".equals(url.getProtocol())) {
                    addFromFolder(new File(url.toURI()), packageName, names);
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Entries in sub-packages match too, and nested classes such as
                        // Outer$Inner are listed as well. The 6 characters cut off are ".class",
                        // so "a/b/C.class" becomes "a.b.C".
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
        return names;
    }

    private static void addFromFolder(File folder, String packageName, List<String> names) {
        // listFiles returns null when the path isn't a readable directory; that case adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // Recursing with the sub-folder's name appended brings in sub-packages, the same
                // as the jar branch does.
                addFromFolder(file, packageName + "." + name, names);
            } else if (name.endsWith(".class")) {
                names.add(packageName + "." + name.substring(0, name.length() - 6));
            }
        }
    }
}
