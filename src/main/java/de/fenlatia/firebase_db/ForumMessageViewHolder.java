/*
 * Holds the views of one forum message row for a RecyclerView adapter, looked up once when the
 * holder is created.
 */
package de.fenlatia.firebase_db;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.fenlatia.werwowas.R;
import de.hdodenhof.circleimageview.CircleImageView;

public  class ForumMessageViewHolder extends RecyclerView.ViewHolder {
    public ForumMessageViewHolder (View v) {
        super(v);
    }

    /**
     * Field initializers run after super(v), so itemView is already set when these lookups
     * execute.
     */
    public TextView messageTextView = (TextView) itemView.findViewById(R.id.messageTextView);
    public ImageView messageImageView = (ImageView)itemView.findViewById(R.id.messageImageView);
    public TextView messengerTextView = (TextView)itemView.findViewById(R.id.messengerTextView);
    public TextView messengerStrDate = (TextView)itemView.findViewById(R.id.messengerStrDate);
    public CircleImageView messengerImageView = (CircleImageView)itemView.findViewById(R.id.messengerImageView);

}
