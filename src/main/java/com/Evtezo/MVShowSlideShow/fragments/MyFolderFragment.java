/*
 * Lists saved projects from the photo directory on a background thread and shows them newest
 * first, or shows an empty-state message when none are found. onViewCreated starts loadFilesTask,
 * which refills the shared files list and posts updateUiTask back to the UI thread, where
 * updateEmptyState creates or refreshes the GalleryAdapter. The adapter is given
 * selectionListener: an added item opens the share screen, and a removed item updates the host's
 * done button based on the adapter's current selection. clearSelection and requestDelete act on
 * that same selection, and deletion removes files from disk, from the list and from the media
 * store before the view is refreshed.
 */
package com.Evtezo.MVShowSlideShow.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Evtezo.MVShowSlideShow.R;
import com.Evtezo.MVShowSlideShow.activities.BaseActivity;
import com.Evtezo.MVShowSlideShow.activities.MainActivity;
import com.Evtezo.MVShowSlideShow.activities.SubActivity;
import com.Evtezo.MVShowSlideShow.adapters.GalleryAdapter;
import com.Evtezo.MVShowSlideShow.helpers.BitmapMasker;
import com.Evtezo.MVShowSlideShow.helpers.FileUtils;
import com.Evtezo.MVShowSlideShow.listeners.ItemChangeListener;
import com.Evtezo.MVShowSlideShow.models.SavedProject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyFolderFragment extends Fragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txtEmpty)
    TextView txtEmpty;

    /**
     * Refilled in place by loadFilesTask and shrunk by deletion; it is the list handed to
     * GalleryAdapter, and it stays null until the first load runs.
     */
    private ArrayList<SavedProject> files;

    private GalleryAdapter adapter;
    private Handler handler;

    /**
     * Runs off the UI thread, so it touches no views itself and hands off to updateUiTask once the
     * list is built.
     */
    private Runnable loadFilesTask = new Runnable() {
        @Override
        public void run() {
            // iterate the folder and get the list of file names
            File photoDirectory = BitmapMasker.getInstance().getPhotoDirectory(getActivity());

            File[] listFile = photoDirectory.listFiles();
            // The first run creates the list; later runs clear the existing one, so the object
            // already given to GalleryAdapter is kept.
            if (files == null) {
                files = new ArrayList<>();
            } else {
                files.clear();
            }
            // listFiles yields null when the directory cannot be read, which leaves the list empty
            // and shows the empty-state text.
            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    String filePath = listFile[i].toString();
                    // Matching is by substring anywhere in the path, so "clip.mp4" is kept while
                    // "old.png.mp4" is skipped because it contains ".png"; every path matching
                    // none of these is kept as a project.
                    if (filePath.contains(".jpeg") || filePath.contains(".jpg") || filePath.contains(".png") || filePath.contains(".gif")
                            || filePath.contains(".txt")) {

                    } else {
                        long time = listFile[i].lastModified();
                        // The id is the index into listFile, not into files, so skipped entries
                        // leave gaps; with [a.png, b.mp4] the only project gets id 1.
                        files.add(new SavedProject(i, time, filePath));
                        // Sorting after each add means the list is ordered newest first by
                        // lastModified when the loop ends.
                        Collections.sort(files, new FileDateComparator());
                    }

                }
            }
            // notify the UI, unless the fragment was detached meanwhile
            FragmentActivity activity = getActivity();
            // The fragment may be detached while the directory is read, in which case
            // getActivity() is null and the UI update is skipped.
            if (activity != null) {
                activity.runOnUiThread(updateUiTask);
            }
        }
    };
    private Runnable updateUiTask = new Runnable() {
        @Override
        public void run() {
            // Checked again because the fragment can detach between the post and the run.
            if (getActivity() == null) {
                return;
            }
            updateEmptyState();
        }
    };

    /**
     * A null list and an empty list both show the warning; any entry switches to the list.
     */
    private void updateEmptyState() {
        if (files != null && files.size() > 0) {
            // hide the empty warning
            txtEmpty.setVisibility(View.GONE);
            // display the list
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter is created once and reused, so it is built only on the first load that
            // finds entries.
            if (adapter == null) {
                adapter = new GalleryAdapter(getActivity(), files, selectionListener);
            }
            // The first non-empty load attaches the adapter; later reloads and deletions only
            // signal a data change.
            if (recyclerView.getAdapter() == null) {
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // display the empty warning
            txtEmpty.setVisibility(View.VISIBLE);
            // hide the list
            recyclerView.setVisibility(View.GONE);
        }
    }

    boolean loading = false;

    /**
     * Orders projects by getCreatedAt, which holds each file's lastModified time, in descending
     * order.
     */
    private class FileDateComparator implements Comparator<SavedProject> {

        // newest first
        public int compareByModified(SavedProject left, SavedProject right) {

            // Returning the sign of the long difference avoids casting it to int; with left 2000
            // and right 1000, diff is 1000, so -1 puts the newer left first.
            long diff = left.getCreatedAt() - right.getCreatedAt();
            if (diff > 0) {
                return -1;
            } else if (diff < 0) {
                return 1;
            } else {
                return 0;
            }

        }


        @Override
        public int compare(SavedProject lhs, SavedProject rhs) {
            return compareByModified(lhs, rhs);
        }
    }

    private Runnable resetLoadingTask = new Runnable() {
        @Override
        public void run() {
            loading = false;
        }
    };

    /**
     * Passed to GalleryAdapter, and also called directly with null by clearSelection and the
     * delete dialog.
     */
    private ItemChangeListener selectionListener = new ItemChangeListener() {
        @Override
        public void onItemAdded(Object o) {

            // The item is looked up by title in files, and the title of that entry is the path
            // handed to the share screen.
            SavedProject item = (SavedProject) o;

            // findPosition falls back to index 0 when no title matches, so an unknown item opens
            // the first project.
            int index = findPosition(item);

            String path = files.get(index).getTitle();

            Bundle args = new Bundle();
            args.putParcelableArrayList("list", files);

            // open the share screen for the selected project
            if (path != null) {
                openShareScreen(path);
            }
        }

        @Override
        public void onItemRemoved(Object o) {
            SavedProject item = (SavedProject) o;
            // The argument is ignored, so null callers work; the done button hides when nothing is
            // selected and otherwise shows the delete icon.
            if ((adapter.selectedItems == null || adapter.selectedItems.size() == 0)) {
                ((BaseActivity) getActivity()).hideDoneButton();
            } else {
                ((BaseActivity) getActivity()).setDoneIcon(R.drawable.ic_img_delete);
            }
        }
    };

    /**
     * Linear search that compares titles with equals; it requires files to be non-null and returns
     * 0 when nothing matches.
     */
    private int findPosition(SavedProject item) {
        for (int i = 0; i < files.size(); i++) {
            SavedProject photo = files.get(i);
            if (photo.getTitle().equals(item.getTitle())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A BaseActivity host shows its action bar and hides the done button until something is
        // selected.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showPresentActionBar();
            ((BaseActivity) getActivity()).hideDoneButton();
        }
        // Ad visibility is refreshed for the two known hosts; any other host skips it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateAdVisibility();
        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).updateAdVisibility();
        }

        final View view = inflater.inflate(R.layout.frag_gallery, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Works as a two-step back: with a selection it unchecks every selected project, empties the
     * selection and updates the done button; with none it pops the fragment back stack.
     */
    public void clearSelection() {
        if (adapter != null && adapter.selectedItems != null && adapter.selectedItems.size() > 0) {
            for (SavedProject photo : adapter.selectedItems) {
                photo.selected = false;
            }
            adapter.selectedItems.clear();

            adapter.notifyDataSetChanged();
            // With the selection now empty, this hides the done button.
            selectionListener.onItemRemoved(null);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout manager is set before loading starts, because a RecyclerView without one lays
        // out no items once the adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // A new thread is started each time the view is created, so the directory is re-read
        // whenever the fragment's view is rebuilt.
        Thread thread = new Thread(loadFilesTask);
        thread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    // open the screen for sharing on social media
    public void openShareScreen(String path) {
        Intent intent = new Intent(getActivity(), SubActivity.class);
        intent.setAction(ShareFragment.class.getName());
        // isVideo is passed as true here, so ShareFragment takes its video playback branch.
        Bundle args = ShareFragment.createArguments(path, true);
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
        ((BaseActivity) getActivity()).showAd();
    }

    public void requestDelete() {
        showDeleteDialog();
    }

    /**
     * Asks for confirmation before deleting every selected project; the negative button has no
     * listener and only dismisses the dialog.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.do_you_want_to_delete));
        dialogBuilder.setMessage(getString(R.string.this_photo_will_deleted_permanently));
        dialogBuilder.setNegativeButton(getString(R.string.cancel), null);
        dialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // Each selected project is deleted from disk, dropped from the list and removed
                // from the media store.
                for (SavedProject project : adapter.selectedItems) {
                    BitmapMasker.getInstance().deleteFile(project.getTitle());
                    MyFolderFragment.this.files.remove(project);
                    adapter.notifyDataSetChanged();
                    FileUtils.removeFromMediaStore(getActivity().getContentResolver(), new File(project.getTitle()));
                }

                // The selection is cleared only after the loop, which iterates over it;
                // onItemRemoved(null) then hides the done button, and updateEmptyState shows the
                // warning if no projects remain.
                adapter.selectedItems.clear();
                selectionListener.onItemRemoved(null);
                updateEmptyState();

            }
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // getButton returns the buttons only after show() has built the dialog, which is why
        // styling comes after show.
        Button btnNeg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNeg.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        btnNeg.setBackgroundColor(Color.TRANSPARENT);
        Button btnPost = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPost.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        btnPost.setBackgroundColor(Color.TRANSPARENT);
    }
}
