/*
 * Shows a list of path strings as thumbnail rows in a RecyclerView and reports taps back through a
 * callback. Each row's ViewHolder loads the string at its position with Glide and toggles a play
 * icon depending on the result. Every tap on a row passes that same string to the
 * OnItemClickListener given to the constructor. The list is held by reference, so getItemCount and
 * binding follow whatever the caller's list holds.
 */
package comm.vid.vidcollage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import comm.vid.vidcollage.R;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ProgrammingViewHolder> {

    private Context context;
    private ArrayList<String> modelArrayList;
    private int color_code;
    private OnItemClickListener listener;

    /**
     * The no-argument constructor leaves the list and listener null, so getItemCount and binding
     * need the three-argument constructor.
     */
    public  CreationAdapter(){}

    public CreationAdapter(Context context, ArrayList<String> modelArrayList, OnItemClickListener listener) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CreationAdapter.ProgrammingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_list, viewGroup, false);
        return new CreationAdapter.ProgrammingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgrammingViewHolder holder, int i) {

        holder.bind(modelArrayList.get(i), listener);
    }


    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }

    public class ProgrammingViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon,img_vid_play_button;

        public ProgrammingViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_item2);
            img_vid_play_button = itemView.findViewById(R.id.img_play2);
        }

        public void bind(final String model, final OnItemClickListener listener) {

            // The play icon is hidden first so a recycled row never keeps it from an earlier item.
            // It is shown again only if the Glide call returns without throwing.
            img_vid_play_button.setVisibility(View.INVISIBLE);


            try {
                Glide.with(context).load(model).thumbnail(0.1f).into(imgIcon);
                img_vid_play_button.setVisibility(View.VISIBLE);
            }
            catch (Exception e){
            }

            itemView.setOnClickListener(view -> listener.onItemClick(model));

        }
    }

    public interface OnItemClickListener {
        void onItemClick(String model);
    }

}
