/*
 * Scans external storage for one category of files and lets the user browse, open, delete or copy
 * out the ones it finds. onCreate reads the "type" and "name" extras, sets the title and starts
 * ScanUtil with a handler. Messages on that handler add entries to fileList one at a time and mark
 * the end of the scan. fileList backs the four-column grid adapter, the selection counter,
 * deletion and restore, and all of these read the check flag on each FileEntity. Restoring copies
 * the checked files into a folder named after "name" and then opens FileScanRestoreActivity.
 */
package com.quasarix.androidinforecover.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.utils.FileUtils;
import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.quasarix.androidinforecover.R;
import com.quasarix.androidinforecover.ZZApplication;
import com.quasarix.androidinforecover.util.CallbackAsyncTask;
import com.quasarix.androidinforecover.util.ScanUtil;
import com.quasarix.androidinforecover.util.SharedPreferencesSettings;
import com.quasarix.androidinforecover.util.StatusBarCompat;
import com.quasarix.androidinforecover.util.entity.FileEntity;
import com.quasarix.androidinforecover.widgets.VoicePlayerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileScanActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_tips;
    private Button button_delete, button_restore;
    private ProgressBar pb_tips;
    private RecyclerView id_recyclerview;
    /**
     * Shared list of found files, in arrival order; the adapter positions, the checkbox states and
     * the delete and restore steps all index or iterate this one list.
     */
    private List<FileEntity> fileList = new ArrayList<>();
    private RecyclerViewGridAdapter recyclerViewGridAdapter;
    private View v_empty;
    private ImageView loading_gif;
    private CheckBox checkbox_all;
    private ImageView return_index;
    private SharedPreferencesSettings sps;
    private TextView tv_title;
    /**
     * Category code from the intent, "1" to "10"; it picks the title, the scan root, the grid
     * icon, the counter word and what tapping a cell does.
     */
    private String type;
    /**
     * Category name from the intent, used only as the sub-folder name under androidinforecover
     * when restoring and passed on to the restore screen.
     */
    private String name;


    /**
     * Returns the number of bytes a freshly opened FileInputStream reports as available, or 0 when
     * the file does not exist or opening or reading fails with an IOException.
     */
    public long getFileSize(File file) {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = fis.available();
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Created with no explicit Looper, so it binds to the thread that builds the activity, the
     * main thread; list changes and view updates made here therefore stay on the UI thread.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // One found file: it is appended only if getFileSize reports more than zero bytes,
                // so empty or unreadable files are skipped, and the grid is told about just the
                // new last position.
                case 1:
                    FileEntity fileEntity = (FileEntity) msg.getData().getSerializable("obj");
                    File file = new File(fileEntity.getFilePath());
                    try {
                        long fileSize = getFileSize(file);
                        if (fileSize > 0) {
                            fileList.add(fileEntity);
                            recyclerViewGridAdapter.notifyItemInserted(fileList.size() - 1);
                        }
                    } catch (Exception e) {
                        fileList.add(fileEntity);
                        recyclerViewGridAdapter.notifyItemInserted(fileList.size() - 1);
                    }

                    // The grid stays hidden, as set in onCreate, until the first entry arrives.
                    if (fileList.size() > 0) {
                        id_recyclerview.setVisibility(View.VISIBLE);
                    } else {
                        id_recyclerview.setVisibility(View.GONE);
                    }
                    break;
                // End of the scan: the empty view shows only if nothing was added, the loading
                // animation and progress bar are hidden, and the tip turns to a green completion
                // message.
                case 3:
                    if (fileList.size() > 0) {
                        v_empty.setVisibility(View.GONE);
                    } else {
                        v_empty.setVisibility(View.VISIBLE);
                    }
                    loading_gif.setVisibility(View.GONE);
                    tv_tips.setText("深度检索完成");
                    tv_tips.setTextColor(Color.parseColor("#01d169"));
                    pb_tips.setVisibility(View.GONE);

                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        sps = new SharedPreferencesSettings(this);
        id_recyclerview = findViewById(R.id.id_recyclerview);
        v_empty = findViewById(R.id.v_empty);
        // Four columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FileScanActivity.this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        id_recyclerview.setLayoutManager(gridLayoutManager);
        recyclerViewGridAdapter = new RecyclerViewGridAdapter(this);
        // 设置适配器
        id_recyclerview.setAdapter(recyclerViewGridAdapter);

        tv_tips = findViewById(R.id.tv_tips);
        pb_tips = findViewById(R.id.pb_tips);
        // Progress tint lists exist only from API 21 on, so older devices keep the default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pb_tips.setProgressTintList(ColorStateList.valueOf(Color.WHITE));
        }
        loading_gif = findViewById(R.id.loading_gif);
        Glide.with(FileScanActivity.this).load(R.drawable.loading).into(loading_gif);

        id_recyclerview.setVisibility(View.GONE);
        checkbox_all = findViewById(R.id.checkbox_all);
        // Select-all writes the same check value into every entry, then recounts and redraws the
        // whole grid so every visible checkbox image follows.
        checkbox_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                for (FileEntity fileEntity : fileList) {
                    fileEntity.setCheck(isChecked);
                }
                updateSelectedShow();
                recyclerViewGridAdapter.notifyDataSetChanged();
            }
        });
        button_delete = findViewById(R.id.button_delete);
        button_delete.setOnClickListener(this);
        button_restore = findViewById(R.id.button_restore);
        button_restore.setOnClickListener(this);
        // type must be non-null here, because a switch on a null String throws
        // NullPointerException; an unlisted value starts no scan.
        type = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");

        sps = new SharedPreferencesSettings(FileScanActivity.this);
        return_index = findViewById(R.id.return_index);
        return_index.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        //初始化ScanUtil。
        ScanUtil scanFileUtil = new ScanUtil(mhandler, FileScanActivity.this);
        File root = Environment.getExternalStorageDirectory();
        switch (type) {
            case "1":
                // Counter text starts at zero; updateSelectedShow later rewrites it in the same
                // pattern.
                checkbox_all.setText("全选\n已选择0个");
                tv_title.setText("微信视频");
                fileList.clear();
                scanFileUtil.getFiles(root, type);
                break;
            case "2":
                checkbox_all.setText("全选\n已选择0个");
                tv_title.setText("微信语音");
                fileList.clear();
                scanFileUtil.getFiles(root, type);

                break;
            case "3":
                checkbox_all.setText("全选\n已选择0个");
                tv_title.setText("Word文件");
                fileList.clear();
                scanFileUtil.getFiles(root, type);

                break;
            case "4":
                checkbox_all.setText("全选\n已选择0个");
                tv_title.setText("PDF文件");
                fileList.clear();
                scanFileUtil.getFiles(root, type);

                break;
            case "5":
                checkbox_all.setText("全选\n已选择0个");
                tv_title.setText("PPT文件");
                fileList.clear();
                scanFileUtil.getFiles(root, type);

                break;
            case "6":
                checkbox_all.setText("全选\n已选择0个");
                tv_title.setText("Excel文件");
                fileList.clear();
                scanFileUtil.getFiles(root, type);
                break;
            case "7":
                checkbox_all.setText("全选\n已选择0个");
                tv_title.setText("压缩文件");
                fileList.clear();
                scanFileUtil.getFiles(root, type);
                break;
            case "8":
                checkbox_all.setText("全选\n已选择0张");
                tv_title.setText("图片找回");
                fileList.clear();
                scanFileUtil.getFiles(root, type);
                break;
            case "9":
                checkbox_all.setText("全选\n已选择0个");
                tv_title.setText("文本文件");
                fileList.clear();
                scanFileUtil.getFiles(root, type);
                break;
            case "10":
                checkbox_all.setText("全选\n已选择0张");
                tv_title.setText("照片找回");
                fileList.clear();
                // Unlike the other categories, which scan from the storage root, the photo
                // category scans only the DCIM folder.
                String cameraPath = Environment.getExternalStorageDirectory().getPath();
                File file = new File(cameraPath + "/DCIM/");
                scanFileUtil.getFiles(file, type);

                break;
        }
        // For one specific distribution channel the restore button label depends on isShowAd.
        if ("oppo".equals(ZZApplication.qudao)) {
            if (ZZApplication.isShowAd) {
                button_restore.setText("恢复文件");
            } else {
                button_restore.setText("一键导出");
            }
        }
    }

    /**
     * Counts checked entries and writes the count into the select-all label; types "8" and "10"
     * (the picture categories) use 张 as the counter word, all others 个. Example: three checked
     * items under type "8" give "全选\n已选择3张".
     */
    public void updateSelectedShow() {
        int select = 0;
        for (FileEntity fileEntity : fileList) {
            if (fileEntity.isCheck) {
                select++;
            }
        }
        if (!"8".equals(type) && !"10".equals(type)) {
            checkbox_all.setText("全选\n已选择" + select + "个");
        } else {
            checkbox_all.setText("全选\n已选择" + select + "张");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_index:
                finish();
                break;
            // Deletion happens only after the user confirms the warning dialog; the negative
            // button just closes it.
            case R.id.button_delete:
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(FileScanActivity.this);
                normalDialog.setTitle("提示");
                normalDialog.setMessage("彻底删除之后，您将不可再恢复此文件。确定需要彻底删除吗？");
                normalDialog.setPositiveButton("确定", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteSelectedFile();
                            }
                        });
                normalDialog.setNegativeButton("取消", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                // 显示
                normalDialog.show();
                break;
            case R.id.button_restore:
                // When isShowAd is set, restoring is limited to VIP users; others go to login if
                // either the stored token or phone is empty, otherwise to the VIP payment screen.
                if (ZZApplication.isShowAd) {
                    if (isVip()) {
                        int select = 0;
                        for (int i = 0; i < fileList.size(); i++) {
                            if (fileList.get(i).isCheck) {
                                select = select + 1;
                            }
                        }
                        // At least one entry must be checked before a restore starts; with zero
                        // checked only a toast is shown.
                        if (select == 0) {
                            Toast.makeText(FileScanActivity.this, "请先勾选需要恢复导出的文件", Toast.LENGTH_SHORT).show();
                        } else {
                            restoreSelectedFile();
                        }
                    } else {
                        String tokenId = sps.getPreferenceValue("tokenid", "");
                        final String userPhone = sps.getPreferenceValue("userPhone", "");
                        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                            Intent intent = new Intent(FileScanActivity.this, LoginMainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(FileScanActivity.this, VipPayActivity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    // With isShowAd off, anyone may restore as long as something is checked.
                    int select = 0;
                    for (int i = 0; i < fileList.size(); i++) {
                        if (fileList.get(i).isCheck) {
                            select = select + 1;
                        }
                    }
                    if (select == 0) {
                        Toast.makeText(FileScanActivity.this, "请先勾选需要恢复导出的文件", Toast.LENGTH_SHORT).show();
                    } else {
                        restoreSelectedFile();
                    }
                }
                break;
        }
    }

    /**
     * Deletes the checked files in a CallbackAsyncTask, then drops the deleted entries and
     * refreshes the count and grid in OnPostExecute, on the main thread that also adds entries.
     */
    public void deleteSelectedFile() {
        // The checked entries are copied into their own list on the main thread, so the background
        // step never walks fileList while the handler may still be appending to it.
        final List<FileEntity> checked = new ArrayList<>();
        for (FileEntity e : fileList) {
            if (e.isCheck) {
                checked.add(e);
            }
        }
        final List<FileEntity> deleted = new ArrayList<>();
        CallbackAsyncTask task = new CallbackAsyncTask(FileScanActivity.this, true) {
            @Override
            public void run() {
                for (FileEntity e : checked) {
                    // Only entries whose file FileUtils reports as deleted are collected, so a
                    // failed delete leaves its entry in the grid.
                    if (FileUtils.deleteFile(e.getFilePath())) {
                        deleted.add(e);
                    }
                }
            }

            @Override
            public void OnPostExecute() {
                // removeAll compares by equals, so the removed entries are those collected above.
                // Example: three checked, two deleted: both leave the list, but the toast reports
                // failure because 2 is not 3.
                fileList.removeAll(deleted);
                Toast.makeText(FileScanActivity.this, deleted.size() == checked.size() ? "删除成功" : "删除失败", Toast.LENGTH_SHORT).show();
                updateSelectedShow();
                recyclerViewGridAdapter.notifyDataSetChanged();

            }

        };
        task.execute();
    }

    public void restoreSelectedFile() {
        CallbackAsyncTask task = new CallbackAsyncTask(FileScanActivity.this, true) {
            @Override
            public void run() {
                // Reads fileList and its check flags directly inside the background run, not a
                // snapshot as deleteSelectedFile takes.
                for (int i = 0; i < fileList.size(); i++) {
                    if (fileList.get(i).isCheck) {
                        String cameraPath = Environment.getExternalStorageDirectory().getPath();
                        String folder = name + "/";
                        String filename = fileList.get(i).getFileName();
                        FileUtils.copyFile(fileList.get(i).getFilePath(), cameraPath + "/androidinforecover/" + folder + filename);
                    }
                }
            }

            @Override
            public void OnPostExecute() {
                // Runs after the copy loop has finished, so the restore screen opens once the
                // copies are done.
                Intent intent = new Intent(FileScanActivity.this, FileScanRestoreActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("name", name);
                startActivity(intent);
            }

        };
        task.execute();
    }


    /**
     * Grid adapter with no list of its own: every call reads the activity's fileList and type, so
     * callers must notify it after changing the list.
     */
    class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.GridViewHolder> {
        private Context mContext;

        public RecyclerViewGridAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied from the grid.
            View view = View.inflate(mContext, R.layout.item_files, null);

            return new GridViewHolder(view);
        }

        @Override
        public void onBindViewHolder(GridViewHolder holder, int position) {
            holder.setData(fileList.get(position));
        }

        @Override
        public int getItemCount() {

            return fileList != null ? fileList.size() : 0;
        }

        public class GridViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_icon, icon_play, checkbox;
            private TextView tv_name;
            private CardView cv_root;

            public GridViewHolder(View itemView) {
                super(itemView);

                iv_icon = itemView.findViewById(R.id.iv_icon);
                icon_play = itemView.findViewById(R.id.icon_play);
                checkbox = itemView.findViewById(R.id.checkbox);
                tv_name = itemView.findViewById(R.id.tv_name);
                cv_root = itemView.findViewById(R.id.cv_root);

            }

            /**
             * Rebinds a recycled cell to item: the checkbox image follows the item's flag, types
             * "1", "8" and "10" show the file itself (the stored bitmap for "1", the path for "8"
             * and "10") and the other types show a fixed icon; every listed type sets the play
             * overlay, shown only for "1".
             */
            public void setData(FileEntity item) {
                if (item.isCheck()) {
                    checkbox.setImageResource(R.drawable.rb_s);
                } else {
                    checkbox.setImageResource(R.drawable.rb_n);
                }
                tv_name.setText(item.getFileName());
                if ("1".equals(type)) {
                    Glide.with(FileScanActivity.this).load(item.getBitmap()).into(iv_icon);
                    icon_play.setVisibility(View.VISIBLE);
                } else if ("2".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.file_voice).into(iv_icon);
                    icon_play.setVisibility(View.GONE);

                } else if ("3".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.file_docx).into(iv_icon);
                    icon_play.setVisibility(View.GONE);

                } else if ("4".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.file_pdf).into(iv_icon);
                    icon_play.setVisibility(View.GONE);

                } else if ("5".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.sobot_icon_file_ppt).into(iv_icon);
                    icon_play.setVisibility(View.GONE);

                } else if ("6".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.file_xlsx).into(iv_icon);
                    icon_play.setVisibility(View.GONE);

                } else if ("7".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.file_zip).into(iv_icon);
                    icon_play.setVisibility(View.GONE);

                } else if ("8".equals(type)) {
                    Glide.with(FileScanActivity.this).load(item.getFilePath()).into(iv_icon);
                    icon_play.setVisibility(View.GONE);

                } else if ("9".equals(type)) {
                    Glide.with(FileScanActivity.this).load(R.mipmap.sobot_icon_file_txt).into(iv_icon);
                    icon_play.setVisibility(View.GONE);

                } else if ("10".equals(type)) {
                    Glide.with(FileScanActivity.this).load(item.getFilePath()).into(iv_icon);
                    icon_play.setVisibility(View.GONE);
                }

                // Listeners are attached again on every bind so they capture the item now shown in
                // this cell, not the one bound before recycling.
                cv_root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same VIP gate as the restore button: with isShowAd on, only VIP users
                        // may open a file, others are sent to login or payment.
                        if (ZZApplication.isShowAd) {
                            if (isVip()) {
                                doClick(item);
                            } else {
                                String tokenId = sps.getPreferenceValue("tokenid", "");
                                final String userPhone = sps.getPreferenceValue("userPhone", "");
                                if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(userPhone)) {
                                    Intent intent = new Intent(FileScanActivity.this, LoginMainActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(FileScanActivity.this, VipPayActivity.class);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            doClick(item);
                        }
                    }
                });

                // Toggling one checkbox updates only this cell's image and the counter; the rest
                // of the grid does not need redrawing because no other entry changes.
                checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.isCheck()) {
                            item.setCheck(false);
                        } else {
                            item.setCheck(true);
                        }
                        if (item.isCheck) {
                            checkbox.setImageResource(R.drawable.rb_s);
                        } else {
                            checkbox.setImageResource(R.drawable.rb_n);
                        }
                        updateSelectedShow();
                    }
                });
            }

            /**
             * Opens the file by category: "1" in the video screen, "2" in a voice player dialog,
             * "8" and "10" in the image screen, and "3" to "7" and "9" in the QbSdk file reader
             * with its options map; the reader's callback value is not used.
             */
            public void doClick(FileEntity fileEntity) {
                if ("1".equals(type)) {
                    Intent intent = new Intent(FileScanActivity.this, Activity_Video.class);
                    intent.putExtra("path", fileEntity.getFilePath());
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    VoicePlayerDialog voicePlayerDialog = new VoicePlayerDialog(FileScanActivity.this, fileEntity);
                    voicePlayerDialog.showDialog();
                } else if ("3".equals(type) || "4".equals(type) || "5".equals(type)
                        || "6".equals(type) || "7".equals(type) || "9".equals(type)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("style", "1");
                    params.put("local", "true");
                    params.put("topBarBgColor", "#1890FF");
                    QbSdk.openFileReader(FileScanActivity.this, fileEntity.getFilePath(), params, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else if ("8".equals(type) || "10".equals(type)) {
                    Intent intent = new Intent(FileScanActivity.this, Activity_Image.class);
                    intent.putExtra("path", fileEntity.getFilePath());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * A missing or empty stored vipState counts as "0"; only "0" means not VIP, and any other
     * value, for example "1", returns true.
     */
    public boolean isVip() {
        String vipState = sps.getPreferenceValue("vipState", "");
        if (TextUtils.isEmpty(vipState)) {
            vipState = "0";
        }
        if ("0".equals(vipState)) {
            return false;
        } else {
            return true;
        }
    }


}
