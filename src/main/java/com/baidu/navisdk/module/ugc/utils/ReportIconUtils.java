/*
 * Puts report icons into ImageViews, either as local drawables chosen by type from
 * ReportIconRepository or as remote images through ImageLoader2. The three public loaders all go
 * through loadImageInternal. It fills in default display options and the type's URL, and falls
 * back to the default drawable when no URL exists.
 */
package com.baidu.navisdk.module.ugc.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.navisdk.module.ugc.report.data.datarepository.ReportIconRepository;
import com.baidu.navisdk.ui.util.DrawableUtil;
import com.baidu.navisdk.util.navimageloader.ImageDisplayOptions;
import com.baidu.navisdk.util.navimageloader.ImageLoadListener;
import com.baidu.navisdk.util.navimageloader.ImageLoader2;

public class ReportIconUtils {

    /**
     * Each setter returns false and leaves the view untouched when the view is null or the
     * repository entry yields no drawable.
     */
    private  static boolean setDefaultIcon(int type,ImageView iconView){
        if(iconView==null){
            return false;
        }
        Drawable drawable = DrawableUtil.getDrawable(ReportIconRepository.getDefaultIcon(type));
        if(drawable==null){
            return false;
        }
        iconView.setImageDrawable(drawable);
        return true;
    }

    public  static boolean setStateIcon(int type,ImageView iconView) {


        if(iconView==null){
            return false;
        }

        Drawable drawable = DrawableUtil.getDrawable(ReportIconRepository.getStateIcon(type));
        if(drawable==null){
            return false;
        }
        iconView.setImageDrawable(drawable);
        return true;
    }

   public  static boolean setTypeIcon(int type,ImageView iconView) {


       if(iconView==null){
           return false;
       }
       Drawable drawable = DrawableUtil.getDrawable(ReportIconRepository.getTypeIcon(type));
       if(drawable==null){
           return false;
       }
       iconView.setImageDrawable(drawable);
       return true;
    }

    private static void loadImageInternal(int type,ImageView iconView, ImageDisplayOptions imageDisplayOptions,ImageLoadListener listener,String imageUrl) {

        if(iconView==null){
            return;
        }

        if(imageDisplayOptions==null){
             // The default options use the type's default icon as the loader's default resource.
             imageDisplayOptions =new ImageDisplayOptions.Builder().setDefaultRes(ReportIconRepository.getDefaultIcon(type)).build();
        }

        // Only null triggers the repository lookup; an explicit empty URL skips it and goes
        // straight to the default icon.
        if(imageUrl==null){
            imageUrl=ReportIconRepository.getImageUrl(type);
        }
        if (TextUtils.isEmpty(imageUrl)) {
            setDefaultIcon(type,iconView);
            if(listener!=null){
                // The listener still gets onLoadComplete, with a null bitmap and 4, so callers
                // waiting on completion can proceed.
                listener.onLoadComplete(imageUrl,iconView,null, 4);
             }
            return;
        }

        ImageLoader2.getInstance().display(imageUrl, iconView, imageDisplayOptions,listener);

    }

    /**
     * Shows the type's image without a listener; despite the name, it loads the remote URL when
     * one exists.
     */
    public static void showDefaultImage(int type,ImageView iconView){
        loadImageInternal(type,iconView,null,null,null);
    }
    public static void loadImage(int type,ImageView iconView,ImageLoadListener imageLoadListener){
        loadImageInternal(type,iconView,null,imageLoadListener,null);
    }
    public static void loadImageByUrl(int type,ImageView iconView,String imageUrl){
        loadImageInternal(type,iconView,null,null,imageUrl);
    }
}
