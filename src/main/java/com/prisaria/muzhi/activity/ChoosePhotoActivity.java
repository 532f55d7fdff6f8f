/*
 * Photo picker screen. onCreate measures the screen, builds the toolbar, a three-column grid and
 * the folder popup, starts a background scan of JPEG and PNG images, then wires the folder button.
 * ImageScanTask fills dirs, totalCount, maxCount and the default dirFile and dirName from its own
 * thread. Choosing a folder sets dirFile and dirName, dismisses the popup and redraws the grid.
 * greyBg is shown while the popup is open and hidden on any dismissal.
 */
package com.prisaria.muzhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prisaria.muzhi.BaseActivity;
import com.prisaria.muzhi.R;
import com.prisaria.muzhi.bean.ImageFolder;
import com.prisaria.muzhi.bean.LocalPhoto;
import com.prisaria.muzhi.config.AppConfig;
import com.prisaria.muzhi.util.AppUtils;
import com.prisaria.muzhi.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Picks a photo from device images grouped by directory. ImageScanTask fills the directory list
 * and ImageDirPopup shows it. Activity_Choose_Photo_Single and Activity_Choose_Photo_Multi show
 * the chosen directory's images in their grids.
 */
public class ChoosePhotoActivity extends BaseActivity implements
        ImageDirPopup.DirSelectListener {
    public Toolbar toolbar;
    public android.support.v7.app.ActionBar actionBar;
    public RecyclerView recyclerView;
    public android.support.v7.widget.GridLayoutManager layoutManager;

    public FrameLayout bottomLayout;
    public Button dirButton;

    public File dirFile;
    public String dirName;

    public ImageDirPopup dirPopup;

    public View loadingView;
    public TextView greyBg;

    public ArrayList<LocalPhoto> images =
            new ArrayList<LocalPhoto>();
    /**
     * Directory paths already added, so each directory gets a single ImageFolder; the scan sets
     * this to null when it ends.
     */
    public HashSet<String> dirSet = new HashSet<String>();
    /**
     * Folders found by the scan, in the order of each folder's most recently modified image.
     */
    public List<ImageFolder> dirs = new ArrayList<ImageFolder>();
    public int screenHeight;
    /**
     * Sum of image counts over all folders the scan added.
     */
    public int totalCount = 0;
    /**
     * Largest image count of a single folder; starts at 0, so only a folder with at least one
     * image becomes the default dirFile.
     */
    public int maxCount;
    static final int REQUEST_CAMERA = 1;
    /**
     * Where the camera writes the photo it takes.
     */
    String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;

        // This must run after screenHeight is set, because initPopup sizes the popup to 70% of it;
        // e.g. 1920 px gives 1344.
        initViews();

        scanImages();

        bindListeners();
    }

    private void scanImages() {
        // Without mounted external storage no scan starts, and dirs, dirFile and dirName stay
        // empty.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        AppUtils.fadeIn(loadingView);
        // The scan runs on a plain thread and writes this activity's fields directly, not through
        // the main thread.
        new Thread(new ImageScanTask(this)).start();
    }

    /**
     * Called on the scan's thread when dirs, dirFile and dirName are filled.
     */
    public void onScanFinished() {

    }

    /**
     * Shows the images of dirFile in the grid.
     */
    public void showPhotos() {

    }

    /**
     * The images of dirFile (none before the scan found one); marks its row in the folder list and
     * names it on the folder button.
     */
    ArrayList<LocalPhoto> listPhotos() {
        ArrayList<LocalPhoto> photos = new ArrayList<LocalPhoto>();
        for (ImageFolder dir : dirs) {
            // This marks exactly the folder whose path equals dirFile's absolute path; with no
            // dirFile every folder is unmarked.
            dir.setSelected(dirFile != null && dir.getPath().equals(dirFile.getAbsolutePath()));
        }
        if (dirFile == null) {
            return photos;
        }
        dirButton.setText(dirName);
        // list yields names relative to dirFile, filtered by ImageFileFilter, so each LocalPhoto
        // path is a bare file name, not a full path.
        for (String name : dirFile.list(new ImageFileFilter())) {
            LocalPhoto photo = new LocalPhoto();
            photo.setPath(name);
            photos.add(photo);
        }
        return photos;
    }

    /**
     * The camera cell: the photo taken comes back to onActivityResult with REQUEST_CAMERA.
     */
    void openCamera() {
        // The output directory is created first so the camera app has somewhere to write.
        new File(AppConfig.SD_DIR).mkdirs();
        // A time-stamped name per shot, kept in cameraPath because the file location is chosen
        // here rather than by the camera app.
        cameraPath = AppConfig.SD_DIR + "/Image" + DateUtil.getCurrentTime() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("选择图片");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.choose_photo_recyclerview);
        layoutManager = new android.support.v7.widget.GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        dirButton = (Button) findViewById(R.id.choose_photo_dir);
        bottomLayout = (FrameLayout) findViewById(R.id.choose_photo_bottom_layout);
        loadingView = findViewById(R.id.loadingView);
        greyBg = (TextView) findViewById(R.id.choose_photo_grey_bg);

        initPopup();
    }

    private void initPopup() {
        // Full width and 70% of the screen height, showing the dirs list in the list_dir layout.
        dirPopup = new ImageDirPopup(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (screenHeight * 0.7), dirs, LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.list_dir, null));
        // Any dismissal hides the grey backdrop that ShowPopupClickListener showed.
        dirPopup.setOnDismissListener(new PopupDismissListener(this));

        // This activity receives the chosen folder through onDirSelected.
        dirPopup.setListener(this);
    }

    private void bindListeners() {
        dirButton.setOnClickListener(new ShowPopupClickListener(this));
    }

    @Override
    public void onDirSelected(ImageFolder dir) {
        // listPhotos later reads these two fields to fill the grid and label the folder button.
        dirFile = new File(dir.getPath());
        dirName = dir.getName();
        dirPopup.dismiss();
        showPhotos();
    }
}
