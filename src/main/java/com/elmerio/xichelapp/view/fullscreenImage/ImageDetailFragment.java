/*
 * Builds one viewer page in code, with no layout file. newInstance stores the Image in the
 * fragment's arguments, which the framework keeps when it recreates the fragment. onCreateView
 * reads the Image back, chooses which URL to show and asks the shared ImageLoader to load it into
 * a centred, fitted ImageView.
 */
package com.elmerio.xichelapp.view.fullscreenImage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elmerio.xichelapp.entity.Image;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of the full-screen picture viewer: the picture (for a video, its first frame) fitted
 * on a black background; a tap closes the viewer.
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_IMAGE = "image";

    public static ImageDetailFragment newInstance(Image image) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        // Image is stored with putSerializable, so it must be Serializable; the copy read back
        // later can be a different object from the one passed in.
        args.putSerializable(ARG_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // With no arguments or no image, the page stays an empty black screen that still closes on
        // tap.
        Image image = getArguments() == null ? null : (Image) getArguments().getSerializable(ARG_IMAGE);
        if (image != null) {
            // A non-zero type with a first-frame URL uses that frame; type 0, or a null frame URL,
            // falls back to getUrl(). A null or empty result loads nothing.
            String url = image.getType() != 0 && image.getFirst_frame_url() != null ? image.getFirst_frame_url() : image.getUrl();
            if (url != null && !url.isEmpty()) {
                try {
                    ImageLoader.getInstance().displayImage(url, imageView);
                } catch (RuntimeException e) {
                    // The image loader is set up only after the privacy agreement.
                }
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity can be null if the fragment is detached when the click arrives; a
                // tap then does nothing. Otherwise it closes the whole hosting activity, not just
                // this page.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return root;
    }
}
