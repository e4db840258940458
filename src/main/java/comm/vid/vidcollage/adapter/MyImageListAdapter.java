/*
 * Lists image files by path as cards, each with a thumbnail, the file name, a delete button and a
 * share button. The constructor copies the paths into its own list and reads the screen width.
 * getView reuses rows through a ViewHolder kept in the view tag, loads each thumbnail with
 * Universal Image Loader from a file URI, and wires the buttons for that position. Deleting asks
 * for confirmation, removes the file from disk, from the list and from the MediaStore, then
 * refreshes the list.
 */
package comm.vid.vidcollage.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import comm.vid.vidcollage.MyCollageActivity;
import comm.vid.vidcollage.R;
import comm.vid.vidcollage.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class MyImageListAdapter extends BaseAdapter
{
	
	int width;
	Context mContext;
	/**
	 * Caches a row's child views so a recycled row skips repeated findViewById calls.
	 */
	class ViewHolder
	{
		ImageView ivImage;
		ImageView btnDelete, btnshare;
		TextView tvVideoTitle;
		LinearLayout rl_layout;
	}

	/**
	 * Filled by addAll in the constructor, so removals here do not change the caller's list, and
	 * later changes to the caller's list are not seen here.
	 */
	ArrayList<String> data = new ArrayList<>();
	LayoutInflater infalter;
	ImageLoader imageLoader;
	Typeface typefaceTitle;
	public MyImageListAdapter(Context context, ImageLoader imageLoader, ArrayList<String> image_path)
	{

		infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imageLoader;
		data.addAll(image_path);
		this.mContext=context;	
		typefaceTitle = Typeface.createFromAsset(mContext.getAssets(), Utils.appFontTitle);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((MyCollageActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
				width = displaymetrics.widthPixels;//screen width

	}

	public int getCount()
	{
		return data.size();
	}

	public Object getItem(int position)
	{
		return data.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			convertView = infalter.inflate(R.layout.row_video_listadapter, null);
			holder = new ViewHolder();

			holder.ivImage = (ImageView) convertView.findViewById(R.id.ivVideoThumb);
			holder.btnDelete = (ImageView) convertView.findViewById(R.id.btnDelete);
			holder.tvVideoTitle = (TextView) convertView.findViewById(R.id.tvVideoTitle);
			holder.rl_layout=(LinearLayout)convertView.findViewById(R.id.rl_layout);
			
			holder.tvVideoTitle.setTypeface(typefaceTitle);
			holder.btnshare=(ImageView)convertView.findViewById(R.id.btnShare);


			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.ivImage.setScaleType(ImageView.ScaleType.FIT_XY);


		holder.btnDelete.setVisibility(View.VISIBLE);

		String path = data.get(position).toString();
		File f = new File(path);
		holder.tvVideoTitle.setText(f.getName());


		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.trans).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();
		// The path is prefixed with the file scheme because the loader picks its source by URI
		// scheme. The in-memory and disk caches let a rebound row show its image without decoding
		// it again.
		imageLoader.displayImage(Uri.parse("file://" + data.get(position).toString()).toString(), holder.ivImage, options);

		
		// Each card is a square as wide as the screen, for example 1080 by 1080 pixels. It has
		// 24-pixel side margins and 12-pixel top and bottom margins and is centered in its parent.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
		params.setMargins(24, 12, 24, 12);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		
		CardView card_view = (CardView)convertView.findViewById(R.id.card_view);   
		card_view.setLayoutParams(params);
		
		holder.ivImage.setOnClickListener(new View.OnClickListener()
		{


			@Override
			public void onClick(View v)
			{
				
			}
		});

		holder.btnDelete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				new AlertDialog.Builder(mContext, R.style.AppDialogTheme).setMessage("Are you sure?").setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{						
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						if (which == DialogInterface.BUTTON_POSITIVE)
						{

							// position is the one captured when the row was bound. The
							// notifyDataSetChanged call below rebinds every row, so the listeners
							// pick up the shifted positions after a removal.
							File f = new File(data.get(position).toString());
							// Only a file that still exists and is deleted is removed from the list
							// and the MediaStore. Otherwise the row stays and the list is just refreshed.
							if (f.exists() && f.delete())
							{
								data.remove(position);
								// The MediaStore row is removed only after the file itself is gone
								// from disk, which keeps the two in step.
								deleteFileFromMediaStore(mContext.getContentResolver(), f);
								Toast.makeText(mContext, "Image Deleted Successfully", Toast.LENGTH_SHORT).show();
							}
							notifyDataSetChanged();
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();

			}
		});
		holder.btnshare.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{

			
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				// Shares the raw file path as a file URI with the JPEG MIME type, whatever the
				// file's actual format is.
				share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
				mContext.startActivity(Intent.createChooser(share, "Share With ..."));
			}
		});

		return convertView;
	}
	/**
	 * Attempts to delete a file from the Android MediaStore. If the file is not found, no exception is thrown.
	 *
	 * @param contentResolver
	 *            the <i>ContentResolver</i> used to query the MediaStore
	 * @param file
	 *            the file to be deleted
	 */
	public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file)
	{
		String canonicalPath;
		try
		{
			// The canonical path resolves symbolic links and relative parts, and it is the first
			// form matched against the DATA column.
			canonicalPath = file.getCanonicalPath();
		}
		catch (IOException e)
		{
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
		// When no row matched the canonical path and the absolute path differs from it, for
		// example because a symbolic link lies on the path, the absolute path is tried once more.
		if (result == 0)
		{
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath))
			{
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
			}
		}
	}
}
