/*
 * Binds a list of AppItem entries to rows inflated from app_row, one row per entry, with
 * getItemCount taken straight from that list. The list is held by reference, so the caller's later
 * changes appear only after the adapter is notified. Each bind sets the title, starts an
 * asynchronous Picasso load of the icon URL into the cached ImageView, and installs a click
 * listener. The listener opens the link as a view intent and shows a toast when no installed app
 * can handle it.
 */
package vellelia.eidmubarak.photo.frame.ZenroNo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zenrono.eidmubarak.photo.frame.R;

/**
 * Grid of apps: each cell shows the app's icon (loaded from its URL) and title; a tap opens the
 * app's link.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    private final Context context;
    private final ArrayList<AppItem> appItems;

    public AppAdapter(Context context, ArrayList<AppItem> appItems) {
        this.context = context;
        this.appItems = appItems;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View rowView = LayoutInflater.from(context).inflate(R.layout.app_row, parent, false);
        return new AppViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // position indexes appItems directly, so the list must not shrink without notifying the
        // adapter.
        final AppItem item = appItems.get(position);
        holder.title.setText(item.getTitle());
        // An empty URL makes Picasso throw, so such an item keeps the blank image.
        if (item.getImage() != null && !item.getImage().isEmpty()) {
            Picasso.with(context).load(item.getImage()).into(holder.image);
        }
        // The listener is set again on every bind, so a recycled row always opens the link of the
        // item it now shows, captured as the final item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any app that handles a view intent for the parsed link may open it; with
                    // none installed, startActivity throws the exception caught below.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showResToast(context, R.string.no_app_for_link);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return appItems.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public AppViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in app_row, or findViewById returns null and binding fails.
            image = itemView.findViewById(R.id.app_image);
            title = itemView.findViewById(R.id.app_title);
        }
    }
}
