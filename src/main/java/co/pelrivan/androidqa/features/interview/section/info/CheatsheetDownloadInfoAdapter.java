/*
 * Shows a list of support materials as clickable rows, each with a title and an icon picked from
 * the material's type, and opens the matching local file when a row is tapped. updateMaterials
 * must run before any row is tapped. It supplies the list, the Context and a fresh AstrntSdk,
 * which openMaterial uses to build the file's folder from the interview code and job title. A
 * tapped row whose file exists is handed to FileOpener; a missing file is logged to
 * InterviewLogCache and reported with a toast.
 */
package co.pelrivan.androidqa.features.interview.section.info;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import sdk.AstrntSdk;
import app.interview.data.InterviewFolders;
import app.interview.data.InterviewLogCache;

import co.pelrivan.androidqa.R;
import co.pelrivan.androidqa.utils.FileOpener;
import co.pelrivan.qasdk.dao.LogDao;
import co.pelrivan.qasdk.dao.SupportMaterialDao;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CheatsheetDownloadInfoAdapter extends RecyclerView.Adapter<CheatsheetDownloadInfoAdapter.ViewHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 and no row is bound before
     * updateMaterials runs.
     */
    private List<SupportMaterialDao> materials = Collections.emptyList();
    /**
     * Null until updateMaterials runs; openMaterial uses it for the folder, FileOpener and the
     * toasts.
     */
    private Context context;

    /**
     * Replaced with a new AstrntSdk on every updateMaterials call; rows read the interview code
     * and current interview from it.
     */
    AstrntSdk presenter;

    /**
     * Takes no dependencies; all state arrives later through updateMaterials.
     */
    @Inject
    public CheatsheetDownloadInfoAdapter() {
    }

    @Override
    public void onBindViewHolder(@NonNull CheatsheetDownloadInfoAdapter.ViewHolder holder, int position) {
        holder.bind(materials.get(position));
    }

    @NonNull
    @Override
    public CheatsheetDownloadInfoAdapter.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_item_cheatsheet, parent, false);
        return new CheatsheetDownloadInfoAdapter.ViewHolder(v);
    }

    /**
     * Stores the given list reference as it is and redraws every row, so changes made to that list
     * later show only after another notify call.
     */
    public void updateMaterials(Context context, List<SupportMaterialDao> materials) {
        this.context = context;
        this.materials = materials;
        presenter = new AstrntSdk();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return materials.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ly_parent)
        RelativeLayout itemParent;
        @BindView(R.id.tv_file_name)
        TextView tvFileName;
        @BindView(R.id.iv_open)
        ImageView ivOpen;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView through the matching ViewHolder
            // binding class.
            ButterKnife.bind(this, itemView);
        }

        void bind(SupportMaterialDao material) {
            tvFileName.setText(material.getTitle());

            // Type is matched case-insensitively by substring, and the first branch that matches
            // wins. For example, "image/JPEG" lowercases to "image/jpeg", fails the doc, pdf and
            // jpg checks, and gets the jpg icon. getType() must not return null.
            if (material.getType().toLowerCase().contains("doc") || material.getType().toLowerCase().contains("docx")) {
                ivOpen.setImageResource(R.drawable.ic_doc_file);
            } else if (material.getType().toLowerCase().contains("pdf")) {
                ivOpen.setImageResource(R.drawable.ic_pdf_file);
            } else if (material.getType().toLowerCase().contains("jpg") || material.getType().toLowerCase().contains("jpeg")) {
                ivOpen.setImageResource(R.drawable.ic_jpg_file);
            } else if (material.getType().toLowerCase().contains("xls") || material.getType().toLowerCase().contains("xlsx")) {
                ivOpen.setImageResource(R.drawable.ic_xls_file);
            } else if (material.getType().toLowerCase().contains("zip")) {
                ivOpen.setImageResource(R.drawable.ic_zip_file);
            } else if (material.getType().toLowerCase().contains("png")) {
                ivOpen.setImageResource(R.drawable.ic_png_file);
            } else {
                // Unknown types clear the icon, so a recycled row does not keep the previous
                // material's icon.
                ivOpen.setImageDrawable(null);
            }
            // Set on every bind, which replaces the listener left from the row's earlier material.
            itemParent.setOnClickListener(view -> openMaterial(material, view));
        }

        private void openMaterial(SupportMaterialDao material, View view) {
            // The folder the download saved it to: for example, job title "Senior Dev" and name
            // "a.pdf" give <interview folder>/Senior_Dev/a.pdf. Spaces in the title become
            // underscores.
            File localFile = new File(InterviewFolders.ensureSubFolder(context, presenter.getInterviewCode(),
                    presenter.getCurrentInterview().getJob().getTitle().replaceAll(" ", "_").trim()),
                    material.getName());

            // Only a file already on disk is opened; nothing is downloaded here.
            if (localFile.exists()) {
                try {
                    FileOpener.openFile(context, localFile);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, context.getResources().getString(R.string.apps_support_not_found), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                // The log entry appends the full path that was checked, while the toast shows the
                // message alone.
                InterviewLogCache.addLog(presenter.getInterviewCode(), new LogDao("CheatSheet Info Onclick", context.getResources().getString(R.string.file_location_not_found) + " " + localFile));
                Toast.makeText(context, context.getResources().getString(R.string.file_location_not_found), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
