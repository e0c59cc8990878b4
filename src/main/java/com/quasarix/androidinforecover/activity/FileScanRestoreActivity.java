/*
 * Builds the export folder path from the "name" extra and shows that path. It then fills a plain
 * one-line-per-item list with the names of the folder's direct entries. Subfolders appear by name
 * only and are not walked.
 */
package com.quasarix.androidinforecover.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quasarix.androidinforecover.R;
import com.quasarix.androidinforecover.ZZApplication;
import com.quasarix.androidinforecover.util.StatusBarCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shown after a restore: where the copies went (external storage /androidinforecover/<name>/)
 * and the files in that folder.
 */
public class FileScanRestoreActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_restore);
        // Adds this screen to the application-wide activity list kept by ZZApplication.
        ZZApplication.getInstance().addActivity(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.de_title_bg));
        findViewById(R.id.return_index).setOnClickListener(this);

        String name = getIntent().getStringExtra("name");
        // Example: name "文档" gives <external storage>/androidinforecover/文档/. A null extra is
        // concatenated as the text "null".
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/androidinforecover/" + name + "/");
        TextView tv_path = findViewById(R.id.tv_path);
        tv_path.setText("文件已导出到:" + folder.getPath());

        List<String> fileNames = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read; the list then
        // simply stays empty.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                fileNames.add(file.getName());
            }
        }
        ListView lv_files = findViewById(R.id.lv_files);
        // Entries appear in listFiles order, which the platform does not define.
        lv_files.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fileNames));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.return_index) {
            finish();
        }
    }
}
