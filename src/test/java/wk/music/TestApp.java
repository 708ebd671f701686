package wk.music;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import wk.music.db.V1DBMng;
import wk.music.global.App;

/**
 * The app as the tests start it (robolectric.properties names it): before App starts, the stub
 * server runs and the setting points at it, and the singletons that an earlier test's app left
 * behind are dropped, so each test starts the app afresh as a new process would.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        Run.server();
        File classes = new File("target/classes");
        dropSingletons(classes, classes.getPath().length() + 1);
        super.onCreate();
    }

    private void dropSingletons(File dir, int prefix) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                dropSingletons(f, prefix);
                continue;
            }
            if (!f.getName().endsWith(".class")) continue;
            String name = f.getPath().substring(prefix).replace(".class", "").replace(File.separatorChar, '.');
            try {
                Class<?> c = Class.forName(name, false, getClass().getClassLoader());
                for (Field field : c.getDeclaredFields()) {
                    int m = field.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                            && (field.getType() == c || c == V1DBMng.class)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (Throwable ignored) {
                // classes that cannot load here (none of them a singleton) are skipped
            }
        }
    }
}
