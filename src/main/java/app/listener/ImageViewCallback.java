/*
 * Receives a page of image results for the full-screen viewer and appends it to the active grid
 * adapter, chosen by the activity's content type. "images" uses the grid fragment's static state,
 * and "gif" uses the image list activity's static state. It then updates the viewer's item count,
 * clears its loading flag and refreshes the pager so the new pages can be swiped to. An empty body
 * or a network failure shows a toast and backs out of the viewer.
 */
package app.listener;

import android.widget.Toast;

import com.syvimex.activites.ImageListActivity;
import app.images.ImageGridFragment;
import com.syvimex.activites.ImageViewActivity;
import com.syvimex.models.ImageResponse;
import com.tmall.ultraviewpager.UltraViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ImageViewCallback implements Callback<ImageResponse> {
    public final ImageViewActivity activity;
    public ImageViewCallback(ImageViewActivity imageViewActivity) {
        activity = imageViewActivity;
    }
    @Override
    public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
       ImageResponse imageResponse = response.body();
       // An error status brings no body: it fails as a lost connection does.
       if (imageResponse == null) {
           onFailure(call, new HttpException(response));
           return;
       }
       if (activity.contentType.contentEquals("images")){
           // Only "images" and "gif" are handled. For any other type no items are added, but
           // loading is still cleared and the pager is still refreshed.
           ImageGridFragment.totalImageCount = imageResponse.getData().getTotalItems();
           ImageGridFragment.imageAdapter.addItems(imageResponse.getData().getItems());
           // Points the shared static list at the adapter's own list, which addItems has just
           // grown in place.
           ImageGridFragment.loadedImages = ImageGridFragment.imageAdapter.items;
           activity.imageCount = ImageGridFragment.loadedImages.size();
       } else if(activity.contentType.contentEquals("gif")) {
           ImageListActivity.totalItems = imageResponse.getData().getTotalItems();
           ImageListActivity.imageAdapter.addItems(imageResponse.getData().getItems());
           ImageListActivity.images = ImageListActivity.imageAdapter.items;
           activity.imageCount = ImageListActivity.images.size();
       }
       // Cleared only on success; a failure leaves through onBackPressed instead.
       activity.loading = false;
       UltraViewPager pager = activity.viewPager;
       // The refresh is skipped when the inner pager has no adapter.
       if (pager.getViewPager().getAdapter() != null) {
           pager.getViewPager().getAdapter().notifyDataSetChanged();
       }
    }

    @Override
    public void onFailure(Call<ImageResponse> call, Throwable t) {
        Toast.makeText(activity, "Error! check your internet connection and try again later", Toast.LENGTH_SHORT)
                .show();
        activity.onBackPressed();
    }
}
