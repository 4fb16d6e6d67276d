/*
 * A fragment that shows one image, taking the image key from its arguments. A non-empty key is
 * loaded with Picasso from a URL built for the screen width, with loading and failure drawables. A
 * missing or empty key shows a bundled placeholder image instead.
 */
package sh.diqi.store.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import sh.diqi.store.R;
import sh.diqi.store.util.ImageUtil;

public class ImageFragment extends Fragment {
    private static final String ARG_IMAGE = "image";

    private String mImage;

    /**
     * The key is stored in the arguments so the fragment can read it again when it is recreated.
     */
    public static ImageFragment newInstance(String image) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE, image);
        fragment.setArguments(args);
        return fragment;
    }

    public ImageFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mImage stays null, which leads to the placeholder branch.
        if (getArguments() != null) {
            mImage = getArguments().getString(ARG_IMAGE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        if (!TextUtils.isEmpty(mImage)) {
            // The URL is built from the key and the screen width in pixels.
            Picasso.with(getActivity())
                    .load(ImageUtil.getUrl(mImage, getResources().getDisplayMetrics().widthPixels))
                    .placeholder(R.drawable.image_loading)
                    .error(R.drawable.image_failed)
                    .into(imageView);
        } else {
            // An empty or null key loads the bundled drawable, using the same failure image.
            Picasso.with(getActivity())
                    .load(R.drawable.xthunbnail_none)
                    .error(R.drawable.image_failed)
                    .into(imageView);
        }
        return view;
    }
}
