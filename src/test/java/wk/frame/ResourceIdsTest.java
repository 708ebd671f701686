package wk.frame;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

import wk.video.player.R2;

/**
 * The hard-coded ids of ResourceIds and R2 must be the ones aapt gives the same names. Constants
 * whose resource nothing uses are not built, so they have no R field to compare with.
 */
public class ResourceIdsTest {

    @Test
    public void constantsEqualGeneratedIds() throws Exception {
        check(ResourceIds.class);
        check(R2.class);
    }

    private static void check(Class<?> holder) throws Exception {
        for (Class<?> nested : holder.getDeclaredClasses()) {
            String kind = nested.getSimpleName().replace("2", "").toLowerCase();
            if (kind.equals("styleable")) continue;
            Class<?> r = Class.forName("wk.music.R$" + kind);
            for (Field f : nested.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                Field generated;
                try {
                    generated = r.getField(f.getName());
                } catch (NoSuchFieldException unused) {
                    continue;
                }
                assertEquals(holder.getSimpleName() + "." + nested.getSimpleName() + "." + f.getName(),
                        generated.getInt(null), f.getInt(null));
            }
        }
    }
}
