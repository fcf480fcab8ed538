/*
 * Cross-fades a banner background using three stacked full-size ImageViews: a shown current view
 * and two hidden neighbours. setData fills the URL list, then showPage makes whichever view is
 * most visible the current one and loads the URLs at position-1, position and position+1 into the
 * three views, wrapping at the ends. onPageScrolled sets alphas from the scroll offset, and
 * pageSelected chooses between fading only the current view and a two-phase fade through a
 * neighbour.
 */
package com.tencent.mirora.home.ufohome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.tencent.gamematrix.gubase.util.util.DisplayUtil;

import app.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class UfoHomeBannerBgView extends RelativeLayout {

    /**
     * Reassigned in initViews from the view's context; used as the thumbnail height passed to the
     * image loader.
     */
    public int bannerHeight = DisplayUtil.DP2PX(340);
    public ImageView prevImage;
    public ImageView currentImage;
    public ImageView nextImage;
    public List<String> imageUrls = new ArrayList<>();
    /**
     * Set true by showPage; it sends onPageScrolled to the branch that fades only the current
     * view.
     */
    public boolean pageSelected = false;

    public UfoHomeBannerBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void showPage(int position) {
        pageSelected = true;

        // Whichever image is currently the most visible becomes the current one
        if (isMostOpaque(prevImage, nextImage, currentImage)) {
            // Swapping references rather than reloading keeps the image that faded in during the
            // scroll in the current slot.
            ImageView temp = currentImage;
            currentImage = prevImage;
            prevImage = temp;
        } else if (isMostOpaque(nextImage, prevImage, currentImage)) {
            ImageView temp = currentImage;
            currentImage = nextImage;
            nextImage = temp;
        }

        prevImage.setAlpha(0f);
        currentImage.setAlpha(1f);
        nextImage.setAlpha(0f);

        // Out-of-range positions, including any position on an empty list, still reset the alphas
        // but load nothing.
        if (position < 0 || position >= imageUrls.size()) return;
        loadBanner(prevImage, position - 1);
        loadBanner(nextImage, position + 1);
        loadBanner(currentImage, position);
    }


    public final ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Children are drawn in the order they are added, so nextImage stacks above currentImage,
        // which stacks above prevImage.
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return imageView;
    }

    public void initViews(final Context context) {
        bannerHeight = DisplayUtil.dip2px(context, 340);
        prevImage = createImageView(context);
        currentImage = createImageView(context);
        nextImage = createImageView(context);
        currentImage.setAlpha(1f);
    }

    public final boolean isMostOpaque(ImageView v1, ImageView v2, ImageView v3) {
        // The comparison is strict, so ties return false; when all alphas are equal, showPage
        // keeps the current view.
        return v1.getAlpha() > Math.max(v2.getAlpha(), v3.getAlpha());
    }

    public final void loadBanner(ImageView imageView, int i) {
        // Wrap around so the first and last banners are neighbours
        if (i < 0) {
            // With 3 URLs, index -1 maps to 2 and index 3 maps to 0.
            i = imageUrls.size() - 1;
        } else if (i >= imageUrls.size()) {
            i = 0;
        }

        // This guard matters only for an empty list, where the wrap above yields -1.
        if (i >= 0 && i < imageUrls.size()) {
            String imageUrl = imageUrls.get(i);
            ImageLoader2.getInstance().loadWithOptions(imageView.getContext(),
                    new ImageLoader2.ImageUrlBuilder(imageUrl).setFormat("webp").setThumbnail(3, bannerHeight).setQuality(0, 70), imageView);
        }
    }

    public void onPageScrolled(int position, int colorPosition, float positionOffset) {
        // An offset of 0 means the pager has settled, so the alphas showPage set are left alone.
        if (positionOffset == 0) return;

        if (pageSelected) {
            // Example: at offset 0.3, currentImage gets alpha 0.3 here and 0.7 in the else branch.
            if (position > colorPosition) {
                prevImage.setAlpha(0f);
                currentImage.setAlpha(positionOffset);
                nextImage.setAlpha(0f);
            } else {
                prevImage.setAlpha(0f);
                currentImage.setAlpha(1 - positionOffset);
                nextImage.setAlpha(0f);
            }
        } else {
            if (position <= colorPosition) {
                prevImage.setAlpha(0f);
                // Two phases: at offset 0.25 currentImage has alpha 0.5; at offset 0.75 nextImage
                // has alpha 0.5 and currentImage is hidden.
                if (positionOffset <= 0.5f) {
                    currentImage.setAlpha(1 - positionOffset * 2);
                    prevImage.setAlpha(0f);
                    nextImage.setAlpha(0f);
                } else {
                    nextImage.setAlpha((positionOffset - 0.5f) * 2);
                    prevImage.setAlpha(0f);
                    currentImage.setAlpha(0f);
                }
            } else {
                nextImage.setAlpha(0f);
                // Mirrors the case above: at offset 0.75 currentImage has alpha 0.5; at offset
                // 0.25 prevImage has alpha 0.5.
                if (positionOffset >= 0.5f) {
                    prevImage.setAlpha(0f);
                    nextImage.setAlpha(0f);
                    currentImage.setAlpha((positionOffset - 0.5f) * 2);
                } else {
                    prevImage.setAlpha((0.5f - positionOffset) * 2);
                    nextImage.setAlpha(0f);
                    currentImage.setAlpha(0f);
                }
            }
        }
    }

    public void setData(List<String> bannerList) {
        // Only the list contents are replaced; nothing loads until showPage runs.
        imageUrls.clear();
        imageUrls.addAll(bannerList);
    }
}
