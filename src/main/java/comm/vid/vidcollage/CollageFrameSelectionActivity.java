/*
 * Lets the user pick one of three collage frames and then a video from the device, and sends that
 * video to VideoCropAndCutActivity with the frame's aspect ratio and the current slice bounds. The
 * slice bounds live in the left and right lists, indexed by cell position, and the crop screen's
 * result writes back into them. Picking a different video resets both lists and the shared
 * Utils.collageData to a single fresh cell. Picking the same video again keeps the slice chosen
 * last time.
 */
package comm.vid.vidcollage;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import comm.vid.vidcollage.adapter.CreationAdapter;
import comm.vid.vidcollage.adapter.FrameSelectAdapter;
import comm.vid.vidcollage.utils.CollageCell;
import comm.vid.vidcollage.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Choose a collage frame, then a video for its cell; the video goes to VideoCropAndCutActivity.
 */
public class CollageFrameSelectionActivity extends AppCompatActivity {

    private static final int REQUEST_CROP = 1;
    /** Each frame is one cell of the aspect ratio beside it. */
    private static final int[] FRAMES = {R.drawable.frame_1_1, R.drawable.frame_4_5, R.drawable.frame_16_9};
    /**
     * Parallel to FRAMES by index, so a new frame needs a matching ratio pair at the same
     * position; position 1, for example, sends ratio_x 4 and ratio_y 5.
     */
    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {16, 9}};

    /**
     * Grid position of the chosen frame; it starts at 0, which the grid marks as checked at
     * start-up.
     */
    int selectedFrame;
    String cellVideoPath;
    ArrayList<Integer> left = new ArrayList<>(), right = new ArrayList<>();
    /**
     * Video length in ms from MediaStore, keyed by file path, used as the initial right bound of a
     * new cell.
     */
    HashMap<String, Integer> durations = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_frame_selection);

        GridView gridFrames = (GridView) findViewById(R.id.gridFrames);
        gridFrames.setAdapter(new FrameSelectAdapter(this, FRAMES));
        gridFrames.setItemChecked(selectedFrame, true);
        gridFrames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFrame = position;
            }
        });

        ArrayList<String> videoPaths = new ArrayList<>();
        Cursor videos = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (videos != null) {
            while (videos.moveToNext()) {
                // Column 0 is DATA and column 1 DURATION, in the order of the projection above.
                videoPaths.add(videos.getString(0));
                durations.put(videos.getString(0), videos.getInt(1));
            }
            videos.close();
        }
        RecyclerView recyclerVideos = (RecyclerView) findViewById(R.id.recyclerVideos);
        recyclerVideos.setLayoutManager(new LinearLayoutManager(this));
        recyclerVideos.setAdapter(new CreationAdapter(this, videoPaths, new CreationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String model) {
                cropVideo(model);
            }
        }));
    }

    /** A new video starts a new cell with the whole video as its slice; the same video keeps its slice. */
    private void cropVideo(String path) {
        // Example: a 12000 ms video gives left [0] and right [12000]; if the crop screen returns
        // left_s 2000, a second tap on that video sends [2000] and [12000].
        if (!path.equals(cellVideoPath)) {
            cellVideoPath = path;
            Utils.collageData.clear();
            Utils.collageData.add(new CollageCell());
            left.clear();
            left.add(0);
            right.clear();
            right.add(durations.get(path));
        }
        Intent intent = new Intent(this, VideoCropAndCutActivity.class);
        intent.putExtra("videopath", path);
        intent.putExtra("frmpos", 0);
        intent.putIntegerArrayListExtra("left", left);
        intent.putIntegerArrayListExtra("right", right);
        intent.putExtra("ratio_x", RATIOS[selectedFrame][0]);
        intent.putExtra("ratio_y", RATIOS[selectedFrame][1]);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK) {
            // The cell index comes back in the result; an absent left_s or right_s leaves that
            // bound as it was.
            int frmpos = data.getIntExtra("frmpos", 0);
            left.set(frmpos, data.getIntExtra("left_s", left.get(frmpos)));
            right.set(frmpos, data.getIntExtra("right_s", right.get(frmpos)));
        }
    }
}
