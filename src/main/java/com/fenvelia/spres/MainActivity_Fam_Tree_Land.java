/*
 * Builds a family tree on screen from typed names and picked photos, then saves it as a JPEG and
 * shares it, with banner and interstitial ads loaded alongside. The name box's Done action drives
 * a staged flow counted by nodeCount: the first name becomes the title, the second the root, and
 * each later one a child. Between entries the photo button opens a picker, whose result reveals
 * the name box again. Saving hides the controls, snapshots the tree container after a delay and
 * hands the bitmap to ImageSaveTask, whose completion restores the controls and enables sharing.
 */
package com.fenvelia.spres;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.gyso.treeview.GysoTreeView;
import com.gyso.treeview.TreeViewEditor;
import com.gyso.treeview.model.NodeModel;
import com.gyso.treeview.model.TreeModel;
import com.robin.cemic.R;
import com.fenvelia.spres.tree.MemberNode;
import com.fenvelia.spres.tree.NodeAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

public class MainActivity_Fam_Tree_Land extends AppCompatActivity {

    public static final String TAG = MainActivity_Fam_Tree_Land.class.getSimpleName();
    /**
     * currentNode is written only by selectNode; parentNode is set once in setupTreeData to the
     * root and never reassigned, so every new member is attached directly under the root.
     */
    private NodeModel<MemberNode> currentNode, parentNode;
    NodeModel<MemberNode> rootNode;
    /**
     * Each push in selectNode is matched by an immediate pop, so this stack is empty between taps.
     */
    private final Stack<NodeModel<MemberNode>> nodeStack = new Stack<>();
    private EditText nameInput;
    private Bitmap treeBitmap;
    private Uri imageUri;
    private AdView adView;
    InterstitialAd interstitialAd;
    private static String bannerAdUnitId;
    private Button photoButton, saveButton, shareButton, centerButton;
    private GysoTreeView treeView;
    TreeViewEditor treeEditor;

    /**
     * nodeCount is the stage of the entry flow: -1 before the title, 0 before the root, and from 1
     * on the number of the next child, which indexes nodes as nodeCount - 1.
     */
    private int nodeCount, selectedIndex;
    private String nodeName;
    private String savedImagePath;
    private SwitchMaterial dragEditSwitch;
    private FrameLayout treeContainer, adContainer;
    private TextView timerText;
    /**
     * Static so the delayed save runnable and ImageSaveTask build the same file name from one
     * value.
     */
    static String timestamp;
    private TextView removeInfoText, titleText;
    private TextView scalePercentText;
    TreeModel<MemberNode> treeManager;
    /**
     * Used only for the scale label, whose pending hide is cancelled and re-posted through it.
     */
    private Handler handler = new Handler();

    /**
     * nodes and nodeNames are parallel lists that only grow: entry i is the (i+1)th child and its
     * name. The root is never added, and removing a node from the tree leaves both lists
     * untouched, so a removed member's name still counts as taken.
     */
    ArrayList<NodeModel<MemberNode>> nodes = new ArrayList<>();
    ArrayList<String> nodeNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_land);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Kept in a static field for loadBannerAd, which runs later from a posted runnable.
        bannerAdUnitId = getApplicationContext().getResources().getString(R.string.banner_ad_unit_id);

        loadInterstitialAd();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Marks the listed device as a test device for every later ad request from this app.
        List<String> testDeviceIds = Arrays.asList("ABCDEF012345");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(builder.build());

        adContainer = findViewById(R.id.ad_view_container);
        // Posting defers the banner until after onCreate returns and the container is in the view
        // hierarchy.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadBannerAd();
            }
        });

        nameInput = findViewById(R.id.editAnimText);
        photoButton = findViewById(R.id.buttonPhoto);
        saveButton = findViewById(R.id.buttonSave);
        treeView = findViewById(R.id.base_tree_view);
        centerButton = findViewById(R.id.view_center_bt);
        removeInfoText = findViewById(R.id.textInfoRemove);
        dragEditSwitch = findViewById(R.id.drag_edit_mode_rd);
        treeContainer = findViewById(R.id.layoutInduk);
        timerText = findViewById(R.id.textTimer);
        scalePercentText = findViewById(R.id.scale_percent);
        shareButton = findViewById(R.id.buttonShare);
        titleText = findViewById(R.id.textTitle);

        nodeCount = -1;
        nameInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Spaces become line breaks so each word of a name sits on its own line in the
                // node, e.g. "Ann Lee" becomes "Ann" over "Lee"; the duplicate check compares this
                // converted form.
                nodeName = nameInput.getText().toString().trim().replace(" ",
                        System.getProperty("line.separator"));
                for (int i = 0; i < nodeNames.size(); i++) {
                    if (nodeName.equals(nodeNames.get(i))) {
                        Toast.makeText(getApplicationContext(),
                                "Name already exist, please type other name",
                                Toast.LENGTH_SHORT
                        ).show();
                        // Returning true consumes the action and keeps the name box open, so the
                        // user can type another name without the stage advancing.
                        return true;
                    }
                }

                // The title stage uses the raw text, not the line-broken name, and adds nothing to
                // the lists; the root stage builds the tree from the current imageUri and
                // nodeName.
                if (nodeCount == -1) {
                    titleText.setText(nameInput.getText().toString());
                } else if (nodeCount == 0) {
                    setupTreeView();
                } else {
                    // The name and node are appended together so the index nodeCount - 1 picks the
                    // node just added: at nodeCount 1 the lists hold one entry, read at index 0.
                    nodeNames.add(nodeName);
                    nodes.add(new NodeModel<>(new MemberNode(imageUri, nodeName)));
                    treeEditor.addChildNodes(parentNode, nodes.get(nodeCount - 1));
                    saveButton.setVisibility(View.VISIBLE);
                    centerButton.setVisibility(View.VISIBLE);
                    removeInfoText.setVisibility(View.VISIBLE);
                }
                // Tested before the increment, so the drag switch appears from the second child
                // onward.
                if(nodeCount>=2) {
                    dragEditSwitch.setVisibility(View.VISIBLE);
                }
                // After every accepted entry the photo button is shown and the name box hidden, so
                // each member needs a new picked photo before its name can be typed.
                nodeCount++;
                photoButton.setVisibility(View.VISIBLE);
                nameInput.setVisibility(View.GONE);
                nameInput.setHint("Click to write node name");
            }
            // Returning false leaves the event unhandled, so the keyboard's default Done handling
            // still runs.
            return false;
        });

        // Every control and the ad are hidden first so the snapshot taken a second later shows
        // only the tree.
        saveButton.setOnClickListener(view -> {
            dragEditSwitch.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            photoButton.setVisibility(View.GONE);
            removeInfoText.setVisibility(View.GONE);
            centerButton.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            // Both runnables are posted at click time, so the capture runs 1000 ms and the save
            // 2000 ms after the click, and the save always finds treeBitmap already set.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    treeContainer.setDrawingCacheEnabled(true);
                    treeContainer.buildDrawingCache();
                    // The drawing cache is freed only in onPostExecute, after the bitmap has been
                    // written.
                    treeBitmap = treeContainer.getDrawingCache();
                    timerText.setVisibility(View.VISIBLE);
                }
            }, 1000);

            handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                public void run() {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HHmmss");
                    String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
                    // Seconds-level resolution, so two saves within the same second would write
                    // the same file name.
                    timestamp = currentDateandTime;
                    new ImageSaveTask(MainActivity_Fam_Tree_Land.this, treeBitmap).execute();
                }
            }, 2000);
        });

        photoButton.setOnClickListener(view -> openImagePicker());

        shareButton.setOnClickListener(view -> {
            // The share button becomes visible only after a successful save, which is what sets
            // savedImagePath.
            Uri uriToImage = Uri.fromFile(new File(savedImagePath));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
            shareIntent.setType("image/*");
            Intent chooserIntent = Intent.createChooser(shareIntent, "Share image...");
            // Starting an activity from the application context rather than the activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(chooserIntent);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_CANCELED) return;

        // 1024 is the request code openImagePicker uses; only a result whose type reports an image
        // is taken, and anything else leaves the photo button showing.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            // a multiple selection may come without a single data uri
            Uri selected = data != null ? data.getData() : null;
            if (selected == null) return;
            String mime = getContentResolver().getType(selected);
            if (mime != null && (mime.contains("Image") || mime.contains("image"))) {
                imageUri = selected;
                photoButton.setVisibility(View.GONE);
                nameInput.setVisibility(View.VISIBLE);
                nameInput.setText("");
            }
        }
    }

    /**
     * Writes the snapshot to the pictures folder off the main thread; the failed flag carries an
     * IOException from doInBackground to onPostExecute, which runs on the main thread.
     */
    public class ImageSaveTask extends AsyncTask<Void, String, Void> {
        private boolean failed;
        private Bitmap bitmap;

        public ImageSaveTask(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Bitmap bitmap = this.bitmap;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting; the whole file is built in memory first
                // so its length is known for the percent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] data = baos.toByteArray();
                InputStream is = new ByteArrayInputStream(data);
                TextActivity.createPicturesFolder("_CEXMI");
                OutputStream os = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/_CEXMI/CEXMI_" + timestamp + ".jpg");
                byte[] dataBuffer = new byte[1024];
                int read;
                int total = 0;
                int length = data.length;
                int percent;
                // Copies in 1024-byte chunks. With a 2500-byte image the reads are 1024, 1024 and
                // 452, giving percents 40, 81 and 100 by integer division.
                while ((read = is.read(dataBuffer)) > 0) {
                    total += read;
                    percent = total * 100 / length;
                    publishProgress(Integer.toString(percent));
                    os.write(dataBuffer, 0, read);
                }
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // a failed write is told, and leaves the last saved file to share
            if (failed) Toast.makeText(getApplicationContext(), "Sorry, fail save", Toast.LENGTH_SHORT).show();
            // Scanning makes the new file visible to media apps; the path is rebuilt from the same
            // static timestamp used when writing.
            if (!failed) MediaScannerConnection.scanFile(MainActivity_Fam_Tree_Land.this.getApplicationContext(),
                    new String[]{Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES) +
                            "/_CEXMI/CEXMI_" + timestamp + ".jpg"}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            //the file path from saved image
            if (!failed) savedImagePath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) +
                    "/_CEXMI/CEXMI_" + timestamp + ".jpg";
            // Releases the cached bitmap built for the snapshot and restores the controls hidden
            // by the save click, whether or not the write failed.
            treeContainer.destroyDrawingCache();
            dragEditSwitch.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
            photoButton.setVisibility(View.VISIBLE);
            removeInfoText.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
            // On failure the share button stays hidden, so sharing is offered only after a
            // successful save.
            if (!failed) shareButton.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.GONE);
        }
    }

    private void selectNode(TreeViewEditor editor, View view, NodeModel node) {
        String name = ((MemberNode) node.getValue()).name;
        // The root is in none of the lists, so a tap on it removes nothing. Names are unique, so
        // at most one entry matches.
        if (!nodeNames.contains(name)) return;
        // Keeps the last matching index; since the duplicate check at entry keeps names unique,
        // there is at most one.
        selectedIndex = 0;
        for (int i = 0; i < nodeNames.size(); i++) {
            if (name.equals(nodeNames.get(i))) {
                selectedIndex = i;
            }
        }
        currentNode = nodes.get(selectedIndex);
        // The push and pop return the same node, so pop is the tapped node and currentNode ends as
        // its parent.
        nodeStack.push(currentNode);
        NodeModel<MemberNode> pop = nodeStack.pop();
        currentNode = pop.getParentNode();
        // Any tap on a non-root member removes it from the tree immediately, with no confirmation.
        editor.removeNode(pop);
    }

    void bindTreeEditor(TreeViewEditor editor, NodeAdapter adapter) {
        // Dragging starts enabled, although the switch that toggles it is shown only from the
        // second child on.
        editor.requestMoveNodeByDragging(true);
        dragEditSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> editor.requestMoveNodeByDragging(isChecked));
        centerButton.setOnClickListener(v -> editor.focusMidLocation());
        adapter.setOnItemClickListener((view, node) -> {
            selectNode(editor, view, node);
        });

        // hides the scale label two seconds after the last scaling event
        Object hideToken = new Object();
        Runnable hideTask = () -> hideScalePercent();
        treeView.setTreeViewControlListener(new com.gyso.treeview.listener.TreeViewControlListener() {
            @Override
            public void onScaling(int maxOrMin, int percent) {
                Log.e(TAG, "onScaling: " + maxOrMin + "  " + percent);
                scalePercentText.setVisibility(View.VISIBLE);
                // maxOrMin 1 shows "MAX", -1 shows "MIN", and any other value shows the percent,
                // e.g. 120 as "120%".
                scalePercentText.setText(maxOrMin == 1 ? "MAX" : maxOrMin == -1 ? "MIN" : ("" + percent) + "%");
                // Removing the callbacks tagged with hideToken cancels the pending hide before a
                // new one is posted, so a steady pinch keeps pushing the hide two seconds past its
                // latest event.
                handler.removeCallbacksAndMessages(hideToken);
                handler.postAtTime(hideTask, hideToken, SystemClock.uptimeMillis() + 2000);
            }

            @Override
            public void onDragMoveNodesHit(NodeModel<?> dragging, NodeModel<?> hittingNode, View draggingView, View hittingView) {
                Log.e(TAG, "onDragMoveNodesHit: dragging[" + dragging + "]hittingNode[" + hittingNode + "]");
            }
        });
    }

    private void hideScalePercent() {
        scalePercentText.setVisibility(View.GONE);
    }

    /**
     * interstitialAd holds a loaded ad, and is set back to null when loading fails or once the ad
     * has been shown, so a non-null value means an ad is ready.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getApplicationContext().getResources().getString(R.string.inter_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Any earlier ad view in the container is removed before the new one is added, so repeated
     * calls leave a single banner.
     */
    private void loadBannerAd() {
        // Create a new ad view.
        adView=new AdView(this);
        adView.setAdUnitId(bannerAdUnitId);

        // Replace ad container with new ad view.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        AdSize adSize = AdSize.n;
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private void openImagePicker() {
        Intent picPhoto;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            picPhoto = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            picPhoto.addCategory(Intent.CATEGORY_OPENABLE);
            // One photo per member: several items would come back as clip data, which
            // onActivityResult does not read.
            picPhoto.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            picPhoto.setType("*/*");
            picPhoto.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        } else {
            picPhoto = new Intent(Intent.ACTION_GET_CONTENT);
            picPhoto.setType("*/*");
            picPhoto.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*"});
        }
        // The request code must match the one tested in onActivityResult.
        startActivityForResult(picPhoto, 1024);
    }

    private void setupTreeData(NodeAdapter adapter) {
        // The root takes the photo and converted name of the second entry, the one that calls
        // setupTreeView.
        rootNode = new NodeModel<>(new MemberNode(imageUri, nodeName));
        treeManager = new TreeModel<>(rootNode);
        parentNode = rootNode;
        treeManager.addNode(parentNode);
        adapter.setTreeModel(treeManager);
    }

    private com.gyso.treeview.line.BaseLine createLine() {
        return new com.gyso.treeview.line.AngledLine();
    }

    private com.gyso.treeview.layout.TreeLayoutManager createLayoutManager() {
        com.gyso.treeview.line.BaseLine line = createLine();
        // A vertical layout drawn with angled connecting lines between parents and children.
        return new com.gyso.treeview.layout.VerticalTreeLayoutManager(this,
                50, 20, line
        );
    }

    private void setupTreeView() {
        NodeAdapter adapter = new NodeAdapter();
        com.gyso.treeview.layout.TreeLayoutManager layoutManager = createLayoutManager();
        treeView.setAdapter(adapter);
        treeView.setTreeLayoutManager(layoutManager);
        setupTreeData(adapter);

        // treeEditor is first assigned here, on the root entry, and the child stage of the Done
        // listener depends on it.
        TreeViewEditor editor = treeView.getEditor();
        treeEditor = editor;
        bindTreeEditor(treeEditor, adapter);
    }
}
