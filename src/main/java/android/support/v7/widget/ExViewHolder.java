package android.support.v7.widget;

import android.view.View;

/**
 * The app's base view holder.
 */
public class ExViewHolder extends RecyclerView.ViewHolder {

    public ExViewHolder(View itemView) {
        super(itemView);
    }
}
