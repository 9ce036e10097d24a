/*
 * Loads a category's images page by page from the REST service and shows them in a two-column
 * grid. onCreateView builds the view once, resets paging and requests the first page, and the
 * scroll listener asks for the next page when the end of the loaded items is on screen. The
 * response callback creates the adapter for page 0 or appends to it, and it clears the isLoading
 * flag that keeps requests from overlapping. The paging state, the adapter and the loaded list are
 * static, so every instance of this fragment shares them.
 */
package app.images;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvimex.R;
import com.syvimex.models.ImageItem;
import com.syvimex.models.ImageResponse;
import com.syvimex.rest.ApiInterface;

import app.adapter.ImageListAdapter;
import app.main.listener2.OnFragmentInteractionListener;
import app.status.network.ApiClient;
import app.status.util.StatusHelper;

import androidx.fragment.app.Fragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class ImageGridFragment extends Fragment {

    public ApiInterface apiService;
    public RecyclerView imageList;
    public LinearLayout progressLayout;
    /**
     * Static and shared across instances; it is replaced whenever page 0 arrives.
     */
    public static ImageListAdapter imageAdapter;

    /**
     * Zero-based page index sent with each request; it is reset to 0 only when the root view is
     * first built.
     */
    public static int currentPage;
    /**
     * Total reported by the server; the scroll listener stops asking for pages once the grid holds
     * that many items.
     */
    public static int totalImageCount;

    public GridLayoutManager gridLayoutManager;
    /**
     * True from the start of a request until its success callback, which keeps the scroll listener
     * from sending another.
     */
    public boolean isLoading = false;
    /**
     * Refreshed after every successful page to refer to the adapter's current item list.
     */
    public static List<ImageItem> loadedImages;
    public StatusHelper statusHelper;

    public OnFragmentInteractionListener listener;
    public View rootView;

    public ImageGridFragment() {
        // Required empty public constructor
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mark this fragment as retained
        setRetainInstance(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void loadImages() {
        progressLayout.setVisibility(View.VISIBLE);

        // The category id comes from the fragment arguments and falls back to 5 when absent;
        // getArguments must not return null here.
        apiService.getImageResponse(6, getArguments().getInt("category_id", 5),
                currentPage, 20, "json").enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                ImageResponse resp = response.body();
                // An error status brings no body: it fails as a lost connection does.
                if (resp == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                totalImageCount = resp.getData().getTotalItems();
                // Page 0 builds a fresh adapter and attaches it, while later pages append to the
                // existing one, so a first page must succeed before any other is requested.
                if (currentPage == 0) {
                    imageAdapter = new ImageListAdapter(getContext(), resp.getData().getItems(),
                            "", "", "80", getArguments().getInt("category_id", 5), "images");
                    imageList.setAdapter(imageAdapter);
                } else {
                    imageAdapter.addItems(resp.getData().getItems());
                }

                // Store image list
                loadedImages = imageAdapter.items;

                progressLayout.setVisibility(View.GONE);
                isLoading = false;

            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Error! Try again later", Toast.LENGTH_SHORT).show();
                progressLayout.setVisibility(View.GONE);
                // A failed page, including an empty body, leaves this screen through the
                // activity's Back handling.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement the listener; any other host fails at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A retained instance already has its view, so a recreated activity reuses it without
        // reloading or resetting the page.
        if (null == rootView) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_images, container, false);

            statusHelper = new StatusHelper();


            currentPage = 0;

            imageList = (RecyclerView) rootView.findViewById(R.id.recImageList);
            progressLayout = (LinearLayout) rootView.findViewById(R.id.proImageList);

            // Initiate GridLayoutManager
            gridLayoutManager = new GridLayoutManager(getContext(), 2);

            imageList.setHasFixedSize(true);
            imageList.setLayoutManager(gridLayoutManager);

            apiService = ApiClient.getClient().create(ApiInterface.class);
            // Set before the request so that scrolling during the first load cannot start a second
            // one.
            isLoading = true;
            loadImages();
        }




        // Implement pagination
        // The retained list keeps the listener added for an earlier view, which goes first.
        imageList.clearOnScrollListeners();
        imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Items already in the adapter, compared with the server total to decide whether
                // more pages exist.
                int totalItems = gridLayoutManager.getItemCount();
                int pageSize = gridLayoutManager.getChildCount();
                int lastVisibleItem = gridLayoutManager.getItemCount();
                int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                if (!isLoading &&
                        totalImageCount > totalItems) {
                    // Fires when the visible rows reach the end of the loaded items. For example,
                    // with 20 items, first visible position 14 and 6 children on screen, 14 + 6 =
                    // 20 reaches 20, so page 1 is requested. The inner check also needs a valid
                    // first position and at least 5 items loaded.
                    if ((pageSize + firstVisibleItem) >= lastVisibleItem) {
                        if (firstVisibleItem >= 0 && lastVisibleItem >= 5) {
                            // Load the next page
                            currentPage += 1;
                            loadImages();
                            // Set after loadImages returns; the request is asynchronous and its
                            // callback runs later on the main thread, so it cannot clear the flag
                            // before this line.
                            isLoading = true;
                        }
                    }
                }

            }
        });

        return rootView;
    }

}
