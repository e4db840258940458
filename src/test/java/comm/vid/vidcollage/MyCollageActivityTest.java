package comm.vid.vidcollage;

import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.widget.GridView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MyCollageActivityTest {

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void launcherStartsWithItsViews() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyCollageActivity activity = Robolectric.setupActivity(MyCollageActivity.class);
        assertNotNull(((GridView) activity.findViewById(R.id.gridVideos)).getAdapter());
        assertNotNull(((ListView) activity.findViewById(R.id.listImages)).getAdapter());
    }
}
