/*
 * Lists staff members as RecyclerView rows built from item_housedetail_manager, each showing a
 * name, a position and a round photo. The call and message buttons get
 * HHRCustomerFocusedDialog.MyClickListener with the member's phone number and the action name
 * "call" or "msg". The list passed in is used directly and must not be null.
 */
package com.brarinor.fwj.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.brarinor.fwj.R;
import com.brarinor.fwj.bean.PartnersServiceInfo;
import com.brarinor.fwj.utils.HHRCustomerFocusedDialog;

import java.util.List;

public class HHRCustomerFocuseAdapter extends RecyclerView.Adapter<HHRCustomerFocuseAdapter.ViewHolder> {
    private Context context;
    private List<PartnersServiceInfo.PartnersServiceStaffList> data;
    public HHRCustomerFocuseAdapter(Context context, List<PartnersServiceInfo.PartnersServiceStaffList> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_housedetail_manager, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PartnersServiceInfo.PartnersServiceStaffList housemanager=data.get(position);
        // The divider is hidden only on the last row; with 4 entries that is position 3.
        holder.view_line.setVisibility(position==data.size()-1? View.GONE: View.VISIBLE);
        holder.tv_name.setText(housemanager.getRealName());
        holder.tv_position.setText(housemanager.getPosition());
        // A null photo URL is replaced before loading, and both the placeholder and the error
        // image use housedetail_default.
        Glide.with(context).load(housemanager.getPhoto()==null? "":housemanager.getPhoto()).asBitmap().centerCrop().
                placeholder(R.drawable.housedetail_default).error(R.drawable.housedetail_default).dontAnimate().into(new BitmapImageViewTarget(holder.img_photo) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                holder.img_photo.setImageDrawable(circularBitmapDrawable);
            }
        });
        // The listeners are recreated on each bind, so a reused row acts on the phone number of
        // the member it now shows.
        holder.img_call.setOnClickListener(new HHRCustomerFocusedDialog.MyClickListener(context, housemanager.getPhone(), "call"));
        holder.img_msg.setOnClickListener(new HHRCustomerFocusedDialog.MyClickListener(context, housemanager.getPhone(), "msg"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once, at creation, so each bind only sets content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_position;
        public ImageView img_call;
        public ImageView img_msg;
        public ImageView img_photo;
        public View view_line;
        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_position = (TextView) view.findViewById(R.id.tv_position);
            img_call = (ImageView) view.findViewById(R.id.img_call);
            img_msg = (ImageView) view.findViewById(R.id.img_msg);
            img_photo = (ImageView) view.findViewById(R.id.img_photo);
            view_line = (View) view.findViewById(R.id.view_line);
        }

    }
}
