package comm.vid.vidcollage;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Host fix, set in robolectric.properties: Robolectric lists the files below an asset folder with
 * their sub-paths ("shapes1/circle.png") where Android lists the folder's own children ("shapes1").
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetList extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        LinkedHashSet<String> children = new LinkedHashSet<>();
        for (String entry : ShadowArscAssetManager14.nativeList(ptr, path)) {
            children.add(entry.split("/")[0]);
        }
        return children.toArray(new String[0]);
    }
}
