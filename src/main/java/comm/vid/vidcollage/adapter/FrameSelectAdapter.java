/*
 * Fills a grid with one image cell for each drawable resource id in the given array. The
 * constructor reads the screen width once. Each newly inflated cell is sized to a square one third
 * of that width, so three cells span a row.
 */
package comm.vid.vidcollage.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import comm.vid.vidcollage.CollageFrameSelectionActivity;
import comm.vid.vidcollage.R;

public class FrameSelectAdapter extends BaseAdapter{
	 private Context mContext;
	 private final int[] Imageid;
	int width;

	    /**
	     * The context must be a CollageFrameSelectionActivity, because it is cast to one to read
	     * the display metrics.
	     */
	    public FrameSelectAdapter(Context c,int[] myImageList) {
	        mContext = c;
	        Imageid = myImageList;
	        DisplayMetrics displaymetrics = new DisplayMetrics();
	        ((CollageFrameSelectionActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			    width = displaymetrics.widthPixels;
	    }
		

	 @Override
	    public int getCount() {
	        return Imageid.length;
	    }

	    @Override
	    public Object getItem(int position) {
	        return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    @Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
	    	
			View grid;
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {

				grid = inflater.inflate(R.layout.row_frame_select, null);
				LinearLayout lnr_layout = (LinearLayout)grid.findViewById(R.id.lnr_main);
				// Only freshly inflated cells are sized here; recycled cells keep the size set
				// when they were first inflated. On a 1080-pixel-wide screen each cell is 360 by
				// 360.
				lnr_layout.getLayoutParams().width=width/3;
				lnr_layout.getLayoutParams().height=width/3;
				

			} else {
				grid = convertView;
			}

			// recycled cells must show the frame of their current position
			ImageView imageView = (ImageView)grid.findViewById(R.id.grid_image);
			imageView.setImageResource(Imageid[position]);

			return grid;
		}
	
	


	
}
