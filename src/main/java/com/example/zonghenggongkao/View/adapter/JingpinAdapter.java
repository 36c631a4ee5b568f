/*
 * Shows the course packages from the home index as rows holding only a rounded image, loaded with
 * Glide from each package's image URI. A tap on an image reports the row's position rather than an
 * id to the CoursePackagesClick listener, so the receiver must look the package up in the same
 * list it gave the constructor.
 */
package com.example.zonghenggongkao.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.zonghenggongkao.Bean.HomeIndex;
import com.example.zonghenggongkao.R;
import com.example.zonghenggongkao.Utils.RoundedCornersTransform;

import java.util.List;

public class JingpinAdapter extends RecyclerView.Adapter<JingpinAdapter.PackageViewHolder> {

    private Context context;
    /**
     * Stored as is, not copied, and read on every bind and count.
     */
    private List<HomeIndex.CoursePackagesBean> packages;
    private CoursePackagesClick clickListener;

    public JingpinAdapter(Context context, List<HomeIndex.CoursePackagesBean> packages){
        this.context = context;
        this.packages = packages;
    }



    @Override
    public void onBindViewHolder(@NonNull PackageViewHolder holder, final int position) {
        if(holder == null){
            return;
        }

        // ic_default_image shows until the package image loads; the corners are rounded through
        // RoundedCornersTransform.
        Glide.with(context)
                .load(packages.get(position).getImageUri())
                .placeholder(R.drawable.ic_default_image)
                .transform(new RoundedCornersTransform(2))
                .into(holder.imageView);
       // The position reported here is an index into packages, meaningful only while the caller's
       // list keeps the same order.
       holder.imageView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               clickListener.PackagesItem(position);
           }
       });
    }

    @NonNull
    @Override
    public PackageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.coursepackage_item,null);
        return new PackageViewHolder(itemView);
    }

    public void setOnPackageClickListener(CoursePackagesClick clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /**
     * Holds only the package image view from coursepackage_item.
     */
    class PackageViewHolder extends RecyclerView.ViewHolder{
        private final ImageView imageView;
        public PackageViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.iv_package);
        }
    }
    /**
     * Package-private, so implementers must live in this package.
     */
    interface CoursePackagesClick {
        public void PackagesItem(int position);
    }
}
