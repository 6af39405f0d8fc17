/*
 * Lets the signed-in user edit name, short bio, profile link and photo, with a ProfilePresenter
 * doing the saving. The form is filled from the LoginComponent's stored user on create, and again
 * from the reply when the presenter reports a save. The save button checks only that the trimmed
 * name is non-empty before handing the three fields to the presenter; a tap on the photo opens an
 * image picker whose result is copied into the cache directory and sent to the presenter by file
 * path. The presenter is attached and detached through the base activity's dependency hooks.
 */
package co.pelrivan.profile.features.changeprofile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;

import app.profile.upload.ErrorDialogActivity;
import butterknife.ButterKnife;
import changeprofile.ChangeProfileView;
import changeprofile.ProfilePresenter;
import co.pelrivan.androidqa.R;
import co.pelrivan.profile.data.models.LoginResponse;
import co.pelrivan.profile.data.models.ProfileUserDao;
import common.LoginComponent;
import de.hdodenhof.circleimageview.CircleImageView;
import profile.injection.ActivityComponent;

/**
 * Edits the profile's name, short bio and link, and its photo (picked from the device's images).
 */
public class ChangeProfileActivity extends ErrorDialogActivity implements ChangeProfileView {

    /**
     * Request code that links the picker's result back to onActivityResult.
     */
    private static final int PICK_PHOTO = 11;

    Toolbar toolbar;
    CircleImageView imgUserPhoto;
    TextInputLayout inpFullName;
    TextInputLayout inpShortBio;
    TextInputLayout inpProfileUrl;

    private ProfilePresenter presenter;
    private LoginComponent component;

    @Inject
    public void setPresenter(ProfilePresenter presenter) {
        this.presenter = presenter;
    }

    @Inject
    public void setComponent(LoginComponent component) {
        this.component = component;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ChangeProfileActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_profile_activity;
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.change_profile));
        // Fills the form from the component's stored user; a null user leaves the fields as they
        // are.
        bindUser(component.getProfileUser());
    }

    private void bindUser(ProfileUserDao user) {
        if (user == null) {
            return;
        }
        inpFullName.getEditText().setText(user.getName());
        inpShortBio.getEditText().setText(user.getBio());
        inpProfileUrl.getEditText().setText(user.getProfileUrl());
        // Without a picture link the layout's default image stays.
        if (!TextUtils.isEmpty(user.getProfilePicture())) {
            Picasso.get().load(user.getProfilePicture()).into(imgUserPhoto);
        }
    }

    @Override
    protected void injectDependencies() {
        presenter.attachView(this);
    }

    @Override
    protected void releaseDependencies() {
        presenter.detachView();
    }

    void onViewClicked(View view) {
        if (view.getId() == R.id.imgUserPhoto) {
            // Any image type the device can provide is accepted.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_PHOTO);
        } else if (view.getId() == R.id.btnSave) {
            // Only the name is trimmed and checked; bio and link go to the presenter as typed,
            // empty or not.
            String name = inpFullName.getEditText().getText().toString().trim();
            if (name.isEmpty()) {
                inpFullName.setError("The name can't be empty.");
                inpFullName.setErrorEnabled(true);
                return;
            }
            // Clears an earlier error once the name is valid.
            inpFullName.setErrorEnabled(false);
            presenter.changeProfile(name, inpShortBio.getEditText().getText().toString(),
                    inpProfileUrl.getEditText().getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result without a content Uri.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The same cache file every time, so each pick overwrites the previous copy.
        File photo = new File(getCacheDir(), "profile_photo.jpg");
        // Both streams close when the block ends, including after an exception.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // On any read or write failure the error is shown and the presenter is not called.
            onError(e);
            return;
        }
        presenter.changePhoto(photo.getAbsolutePath());
    }

    @Override
    public void onProfileSaved(LoginResponse response) {
        showToast(getString(R.string.saved));
        // The reply is a ProfileUserDao subtype, so the saved values are shown back in the form.
        bindUser(response);
    }
}
