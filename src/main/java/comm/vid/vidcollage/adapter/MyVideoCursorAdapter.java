/*
 * Binds rows of a MediaStore video cursor to grid cells that show a Glide thumbnail and the
 * display name, and opens VideoViewActivity with the video's file path on tap. Each cell stores
 * its cursor position in the view tag. The single cursor moves as other cells bind, so the click
 * handler seeks back to that row before reading the path.
 */
package comm.vid.vidcollage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import comm.vid.vidcollage.ContentUtill;
import comm.vid.vidcollage.MyCollageActivity;
import comm.vid.vidcollage.R;
import comm.vid.vidcollage.VideoViewActivity;
import comm.vid.vidcollage.utils.Utils;

public final class MyVideoCursorAdapter extends ResourceCursorAdapter
{
	Context ctx;
	ImageLoader imageLoader;
	 Typeface typefaceTitle;
	int width;

	/**
	 * ctx must be a MyCollageActivity because of the cast below. The cursor must hold the _ID,
	 * DISPLAY_NAME and DATA columns, or the column lookups throw IllegalArgumentException.
	 */
	public MyVideoCursorAdapter(final Context ctx, final int layout, final Cursor c,final ImageLoader imageLoader)
	{
		super(ctx, layout, c);
		this.ctx = ctx;
		this.imageLoader = imageLoader;
		typefaceTitle = Typeface.createFromAsset(ctx.getAssets(), Utils.appFontTitle);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((MyCollageActivity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

	}

	@SuppressLint("NewApi")
	@Override
	public void bindView(final View view, Context context, final Cursor cursor)
	{
		{

			RoundedImageView ivthumbs = (RoundedImageView) view.findViewById(R.id.ivVideoThumb);
			
			FrameLayout framImage=(FrameLayout)view.findViewById(R.id.framImage);
			// Each cell is a square half the value of ContentUtill.getScreenWidth(); for example,
			// 1080 gives 540 by 540.
			framImage.getLayoutParams().width=(ContentUtill.getScreenWidth()/2);
			framImage.getLayoutParams().height=(ContentUtill.getScreenWidth()/2);

			// The row's _ID is appended as the last path segment of the external video content
			// URI, and Glide loads the thumbnail from that content URI.
			Uri baseUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoId(cursor));
			Glide.with(context).load(baseUri).into(ivthumbs);
			view.setTag(cursor.getPosition());

			String title = getString(cursor, MediaStore.Video.Media.DISPLAY_NAME);
			TextView tvVideoTitle = (TextView) view.findViewById(R.id.tvVideoTitle);
			tvVideoTitle.setText(title);
			tvVideoTitle.setTypeface(typefaceTitle);
			view.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					int pos = Integer.parseInt(v.getTag() + "");
					cursor.moveToPosition(pos);					
					String url = getString(cursor, MediaStore.Video.Media.DATA);

					Intent i = new Intent(ctx, VideoViewActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("videopath", url + "");
					i.putExtra("fromList", true);
					ctx.startActivity(i);
				}
			});

		}

	}

	private String getString(final Cursor c, final String id)
	{
		return c.getString(c.getColumnIndexOrThrow(id));
	}

	private String getVideoId(final Cursor c)
	{
		// Returns the numeric _ID as a decimal string, ready to append to a URI.
		return c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID)) + "";
	}
}
