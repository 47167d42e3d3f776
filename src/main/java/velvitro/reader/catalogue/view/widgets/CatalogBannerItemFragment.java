/*
 * Shows one banner page: its background image, an optional title and content, and a link that a
 * tap routes by its form. The banner arrives in the fragment arguments through newInstance and is
 * bound in onCreateView. A tap on the image either passes an item id or a results link to the
 * listener, or opens the link directly when it is a valid URL.
 */
package velvitro.reader.catalogue.view.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.artai.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velvitro.reader.main.model.network.response.BannerItem;
import velvitro.reader.main.view.helper.LinkOpener;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.glide.GlideHelper;

public class CatalogBannerItemFragment extends Fragment {

    @BindView(R.id.image_background)
    ImageView imageBackground;
    @BindView(R.id.title)
    AppCompatTextView title;
    @BindView(R.id.content)
    AppCompatTextView content;
    private String bannerLink = "";
    ItemListener listener;

    public static CatalogBannerItemFragment newInstance(final BannerItem item) {
        Bundle args = new Bundle();
        // Storing the item in the arguments lets it be bound again when the framework recreates
        // the fragment.
        args.putParcelable("bundle_banner_item", item);
        CatalogBannerItemFragment fragment = new CatalogBannerItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(final ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_catalog_banner_item, container, false);
        ButterKnife.bind(this, result);
        if (getArguments() != null && getArguments().containsKey("bundle_banner_item")) {
            bindItem(getArguments().getParcelable("bundle_banner_item"));
        }
        return result;
    }

    private void bindItem(final BannerItem item) {
        GlideHelper.getInstance().loadImage(item.getImageUrl(), imageBackground);

        // Each empty text hides its view, so the page shows only the parts that exist.
        if (item.getTitle().isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(item.getTitle());
        }

        if (item.getContent().isEmpty()) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(item.getContent());
        }

        bannerLink = item.getLink();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.image_background)
    public void onClick(final View element) {
        switch (element.getId()) {
            case R.id.image_background:
                // Item links end in a numeric id. For a path ending "/info/1234567" the id is
                // "1234567", which has seven digits and goes to onItemId; a shorter id such as
                // "123" falls back to opening the link if it is valid.
                if (bannerLink.contains("/info") || bannerLink.contains("/opac")) {
                    // item link
                    String itemId = extractId(bannerLink);
                    if (itemId.isEmpty() || itemId.length() < 7) {
                        if (AppUtils.isValidUrl(bannerLink)) {
                            (new LinkOpener(bannerLink)).open();
                        }
                    } else {
                        listener.onItemId(itemId);
                    }
                } else if (bannerLink.contains("/results?")) {
                    // results link
                    listener.onItemLink(bannerLink);
                } else {
                    // otherwise, open the link
                    if (AppUtils.isValidUrl(bannerLink)) {
                        (new LinkOpener(bannerLink)).open();
                    }
                }
                break;
        }
    }

    private String extractId(final String url) {
        // id should be the last number in the url
        Pattern pattern = Pattern.compile("(\\d+)(?!.*\\d)");
        Matcher matcher = pattern.matcher(url); // search last numbers in url
        // The lookahead allows no later digit, so find() returns the last run of digits: "a1/b22"
        // gives "22", and a string with no digits gives an empty string.
        return matcher.find() ? matcher.group() : "";
    }

    /**
     * Receives the two tap outcomes this fragment does not handle itself: an item id and a results
     * link.
     */
    public interface ItemListener {
        void onItemId(String id);
        void onItemLink(String link);
    }
}
