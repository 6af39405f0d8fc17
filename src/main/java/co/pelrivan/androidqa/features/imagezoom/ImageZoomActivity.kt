/*
 * Shows one image from an address passed in the launching intent. start() puts the address into an
 * extra. onCreate reads it back, has Picasso load it into the preview view, and logs an open event
 * when an interview code is available.
 */
package co.pelrivan.androidqa.features.imagezoom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import co.pelrivan.androidqa.R
import co.pelrivan.qasdk.dao.LogDao
import com.squareup.picasso.Picasso
import app.databinding.ImagePreviewBinding
import app.interview3.VideoCompressActivity
import app.interview.data.InterviewLogCache
import di.ActivityComponent

class ImageZoomActivity : VideoCompressActivity() {


    private lateinit var binding:  ImagePreviewBinding
    companion object LAUNCHER {
        /**
         * Extra key shared by start() and onCreate; both must use the same key, or the image
         * address reads back as null.
         */
        private const val INTENT_SRC = "imageUrl"

        @JvmStatic
        fun start(context: Context, uri: String?) {
            val intent = Intent(context, ImageZoomActivity::class.java)
            // A null uri is stored as is and reaches the Picasso load call in onCreate unchanged.
            intent.putExtra(INTENT_SRC, uri)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Logging is skipped entirely when interviewApi or its interviewCode is null, so opening
        // the preview never depends on interview data.
        interviewApi?.let {
            it.interviewCode?.let {  interviewCode ->
                InterviewLogCache.addLog(interviewCode, LogDao("Image Zoom", "Open"))
            }
        }
        val picasso = Picasso.get()
        picasso.load(intent.getStringExtra(INTENT_SRC)).into(binding.imagePreview)
        // Closing only finishes this activity; nothing else is cleaned up here.
        binding.closeButton.setOnClickListener {
            finish()
        }
    }

    public override fun getLayoutId(): Int {
        return R.layout.activity_image_preview
    }

    override fun injectDependencies(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }
}
