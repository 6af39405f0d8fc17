package co.pelrivan.androidqa.features.interview.video.preview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import app.interview3.MvpActivity
import co.pelrivan.androidqa.R
import co.pelrivan.androidqa.features.cddsupport.ChangeDeviceActivity
import co.pelrivan.androidqa.features.entercode.EnterCodeActivity
import co.pelrivan.androidqa.features.interview.section.mcq.info.SectionMcqInfoActivity
import co.pelrivan.androidqa.features.interview.section.status.SectionStatusActivity
import co.pelrivan.androidqa.features.interview.section.video.info.SectionVideoInfoActivity
import co.pelrivan.androidqa.features.interview.video.instruction.VideoInstructionActivity
import co.pelrivan.androidqa.features.interview.video.record.VideoRecordActivity
import co.pelrivan.androidqa.features.interview.video.upload.VideoUploadInfoActivity
import co.pelrivan.androidqa.features.register.RegisterProfileActivity
import co.pelrivan.androidqa.widget.PreviewButtonView
import co.pelrivan.qasdk.dao.LogDao
import co.pelrivan.qasdk.dao.QuestionApiDao
import co.pelrivan.qasdk.dao.SectionApiDao
import co.pelrivan.qasdk.upload.SingleVideoUploadService
import sdk.AstrntSdk
import di.ActivityComponent
import app.interview.data.ConnectionHelper
import app.interview.data.InterviewLogCache
import app.interview5.InterviewPresenter
import app.interview5.InterviewView
import app.util.CallCodePoller
import app.util.DialogFactory
import app.util.HtmlUtils
import app.util.TimeFormatter
import java.io.File
import java.text.MessageFormat
import java.util.Locale
import javax.inject.Inject

class VideoPreviewActivity : MvpActivity(), InterviewView, PreviewButtonView.PreviewListener {

  /**
   * Layout ID untuk Activity ini.
   */
  override fun getLayoutId(): Int =
    R.layout.activity_video_preview

  // Presenter yang di-inject
  @set:Inject
  var presenter: InterviewPresenter? = null
  // Deklarasi elemen UI lateinit (inisialisasi di findViewById)
  private lateinit var txtTitle: TextView
  lateinit var txtQuestion: TextView
  private lateinit var videoView: VideoView
  lateinit var previewButtonView: PreviewButtonView
  private lateinit var txtAttemptInfo: TextView
  private lateinit var lyControl: LinearLayout
  lateinit var lySection: LinearLayout
  lateinit var txtSectionNo: TextView
  lateinit var txtTotalSection: TextView
  lateinit var lySectionPrep: LinearLayout
  lateinit var txtSectionPrep: TextView
  lateinit var lySectionTime: LinearLayout
  lateinit var txtTimeLeft: TextView
  lateinit var txtTimeLeftPrep: TextView

  // Variabel media & rekaman
  private var videoUri: Uri? = null // URI file video yang sedang dipreview
  private var videoFile: File? = null // Objek File video
  private var videoDurationMs: Long = 0 // Sisa durasi video dalam milidetik (untuk timer)
  private var averageDb: Double = 0.0 // Rata-rata desibel audio yang direkam pada video
  private var messages: String = ""
  private var originalDurationMs: Long = 0 // Durasi video aslinya dalam milidetik (sebagai backup)
  private lateinit var currentQuestion: QuestionApiDao // Data soal ini (interview/practice)

  // Timer & flow state
  private var playbackTimer: CountDownTimer? = null
  private var isPractice2 = false // Menandai apakah video ini berasal dari sesi practice
  // Menandakan apakah ini adalah testing Cam & Mic
  private var isTestCamMic2 = false
  private var attemptCount = 0 // Jumlah percobaan merekam practice/interview

  // Section mode state
  private var isSection = false // stat apakah interview menggunakan mode per-section
  private var isLowTime2 = false // Menandai apakah sisa waktu section tinggal 5 detik atau kurang
  private var currentSection: SectionApiDao? = null // Section saat ini yang aktif (objek section dari server)
  private var sectionTimer: CountDownTimer? = null // Timer untuk countdown durasi section / prep section
  private var remainingSeconds: Long = 0 // Jumlah detik tersisa di section saat ini
  private var currentQuestionIndex = 0 // Indeks soal pertanyaan untuk video (dimulai dari 1).
  private var totalQuestions = 0 // Jumlah pertanyaan untuk video.
  private var isOutOfTime = false
  private var isLocked = false // Menandai status terkunci selama dialog/proses berjalan
  private var isSectionIncreased = false
  private var isExitRequested = false // Menandai bahwa user memilih "Contact Us" selama preview.
  private var isExitPending = false // Menandai bahwa activity sempat berhenti setelah user memilih "Contact Us"
  // Menandakan bahwa section logic awal adalah menggunakan preparation time
  private var isPreparation2 = true
  private var isActive = true // Menandai apakah interruption perlu dicatat saat activity di-pause

  /**
   * Binding semua view dari layout ke variabel lateinit.
   * Fungsi ini dipanggil sekali di onCreate sebelum digunakan view lain.
   */
  private fun bindViews() {
    txtTitle = findViewById(R.id.txt_title)
    txtQuestion = findViewById(R.id.txt_question)
    videoView = findViewById(R.id.video_view)
    previewButtonView = findViewById(R.id.btn_preview)
    txtAttemptInfo = findViewById(R.id.txt_attempt_info)
    lyControl = findViewById(R.id.ly_control)
    lySection = findViewById(R.id.ly_section)
    lySectionPrep = findViewById(R.id.ly_section_prep)
    lySectionTime = findViewById(R.id.ly_section_time)
    txtSectionNo = findViewById(R.id.txt_section_no)
    txtSectionPrep = findViewById(R.id.txt_section_prep)
    txtTotalSection = findViewById(R.id.txt_total_section)
    txtTimeLeft = findViewById(R.id.txt_time_left)
    txtTimeLeftPrep = findViewById(R.id.txt_time_left_prep)
  }

  /**
   * Menampilkan modal konfirmasi setelah video lolos standar kualitas audio.
   * Jika kesempatan terakhir → "Continue Session" atau "Contact Us".
   * Jika tidak → "Continue Session" atau "Retake".
   */
  private fun showCamMicConfirmDialog() {
    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Show dialog pass audio quality continue"))
    // Cek apakah kesempatan terakhir
    if (sdk.isLastAttempt) {
      // Kesempatan terakhir → hanya bisa continue atau hubungi support
      auxDialog = DialogFactory.createCustomImageCancelDialog(
        context,
        getString(R.string.confirm_cam_mic),
        getString(R.string.confirm_cam_mic_content_last_attempts),
        getString(R.string.continue_session),
        getString(R.string.contact_us),
        R.drawable.cam_mic,
        {
          it.dismissWithAnimation()
          onContinueSession(getString(R.string.continue_session))
        },
        {
          it.dismissWithAnimation()
          onContactUs(getString(R.string.contact_us))
        }
      )
      if (auxDialog != null && !auxDialog!!.isShowing) {
        auxDialog!!.show()
      }
    } else {
      // masih ada kesempatan → bisa retake juga
      auxDialog = DialogFactory.createCustomImageCancelDialog(
        context,
        getString(R.string.confirm_cam_mic),
        getString(R.string.confirm_cam_mic_content),
        getString(R.string.continue_session),
        getString(R.string.retake),
        R.drawable.cam_mic,
        {
          it.dismissWithAnimation()
          onContinueSession(getString(R.string.continue_session))
        },
        {
          it.dismissWithAnimation()
          retakeVideo()
        }
      )
      if (auxDialog != null && !auxDialog!!.isShowing) {
        auxDialog!!.show()
      }
    }
  }

  /**
   * Menampilkan dialog “That’s it” (Semua pertanyaan telah dijawab), lalu setelah jeda
   * submit section (mode section) atau lanjut ke langkah berikutnya.
   */
  private fun showFinishedDialog() {
    // The lock stays set through the delay below. Navigation or submission finishes the flow, not
    // an unlock.
    isLocked = true
    dialog = DialogFactory.createLoadingDialogWithContent(
      context,
      getString(R.string.that_s_it),
      getString(R.string.video_preview_notif_all_question_answered)
    )
    // Progress is not shown on a finishing activity, and the delayed step still runs.
    if (!isFinishing && dialog != null) {
      showProgress(true)
    }
    // The closing delay follows the preview button's current progress, capped at three seconds:
    // progress 2 gives 2000 ms, progress 0 gives no delay, and progress 7 gives 3000 ms.
    val delay =
      if (previewButtonView.currentProgress < 3) previewButtonView.currentProgress * 1000 else 3000
    Handler(Looper.getMainLooper()).postDelayed({
      if (!isFinishing && dialog != null) {
        showProgress(false)
      }
      if (isSection) {
        InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Finish section, Video preview end Q&A"))
        presenter?.submitSection(currentSection, false)
      } else {
        proceedToNext()
      }
    }, delay.toLong())
  }

  /**
   * Menghapus file video preview dari storage lokal.
   */
  private fun deleteVideoFile() {
    if (videoUri != null) {
      // Konversi Uri (file://...) menjadi path, lalu hapus file tersebut.
      File(videoUri?.path.toString()).delete()
    }
  }

  /**
   * Menangani aksi Change Device.
   *
   * Urutan:
   * 1. Log tap, bersihkan data interview lewat presenter, tampilkan loading.
   * 2. Setelah 4 detik: hapus file video, reset flag retake, bersihkan session.
   * 3. Buka ChangeDeviceActivity dengan averageDb, lalu finish().
   *
   * @param title judul tombol (“Change Device”), untuk logging
   */
  private fun onChangeDevice(title: String) {
    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Tap $title"))
    presenter?.clearInterviewData(context)
    showProgress(true)
    // The 4 s wait keeps the loading dialog up after clearInterviewData before leaving. isActive
    // is cleared first so the exit is not logged as an interruption.
    Handler(Looper.getMainLooper()).postDelayed({
      isActive = false
      // Menghapus file video yang sementara
      deleteVideoFile()
      // Menandakan tidak ada retake
      sdk.isPracticeRetake = false
      // The session is cleared after the local file is deleted and before the change-device screen
      // opens.
      sdk.clearSession()
      ChangeDeviceActivity.start(context, averageDb)
      finish()
    }, 4000)
  }

  /**
   * Menampilkan dialog sukses saat Cam & Mic berhasil memenuhi standar audio.
   * - Jika kesempatan terakhir → "Start Session" atau "Contact Us"
   * - Jika belum → "Start Session" atau "Retake"
   */
  private fun showSuccessDialog() {
    // 1) Log ke audit trail
    InterviewLogCache.addLog(
      interviewApi.interviewCode,
      LogDao("Video Preview", "Show dialog pass the audio quality standard")
    )

    // 2) Cek kuota percobaan
    if (sdk.isLastAttempt) {
      // Tanpa Retake
      auxDialog = DialogFactory.createCustomImageCancelDialog(
        context,
        getString(R.string.awesome),
        getString(R.string.success_cam_mic_last_attempt),
        getString(R.string.start_session),
        getString(R.string.contact_us),
        R.drawable.awesome_icon,
        {
          it.dismissWithAnimation()
          onStartSession(getString(R.string.start_session))
        },
        {
          it.dismissWithAnimation()
          onContactUs(getString(R.string.contact_us))
        })
      if (auxDialog != null && !auxDialog!!.isShowing) {
        auxDialog!!.show()
      }
    } else {
      // Masih bisa retake
      auxDialog = DialogFactory.createCustomImageCancelDialog(
        context,
        getString(R.string.awesome),
        getString(R.string.success_cam_mic),
        getString(R.string.start_session),
        getString(R.string.retake),
        R.drawable.awesome_icon,
        {
          it.dismissWithAnimation()
          onStartSession(getString(R.string.start_session))
        },
        {
          it.dismissWithAnimation()
          showRetakeDialog()
        })
      if (auxDialog != null && !auxDialog!!.isShowing) {
        auxDialog!!.show()
      }
    }
  }

  /**
   * Menangani aksi “Contact Us”.
   *
   * 1) log “Tap Contact Us”
   * 2) isExitRequested = true
   * 3) deleteVideoFile() → hapus file video karena tidak akan dipakai
   * 4) sendMicrophoneIssueReport(averageDb) → kirim laporan masalah mic
   */
  private fun onContactUs(title: String) {
    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Tap $title"))
    // onStop and onResume read this flag to finish the exit once the user returns.
    isExitRequested = true
    // Hapus video lokal
    deleteVideoFile()
    // The decibel value is truncated to a whole number before sending: -52.7 is sent as "-52".
    sendMicrophoneIssueReport(averageDb.toInt().toString())
  }

  /**
   * Menangani aksi “Continue Session”.
   *
   * 1) Jika practice dan test Cam & Mic → presenter.registerDevice(...)
   * 2) Log “Tap Continue Session”.
   * 3) deleteVideoFile() → file video percobaan sudah tidak diperlukan lagi
   * 4) Reset flag retake dan bersihkan session
   * 5) showInterview() → lanjutkan ke interview flow berikutnya
   */
  private fun onContinueSession(title: String) {
    // The device is registered only after a Cam & Mic test in practice.
    if (isPractice2 && sdk.isTestCamMic) {
      presenter?.registerDevice(ConnectionHelper.getDeviceId(context), Build.MANUFACTURER)
    }
    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Tap $title"))
    deleteVideoFile()
    sdk.isPracticeRetake = false
    sdk.clearSession()
    showInterview()
  }

  /**
   * Menghapus file video sementara lalu buka VideoRecordActivity untuk merekam ulang.
   *
   * Alur:
   * 1) Jika isPractice2 && isResume → tandai soal untuk retake dan set isRetakePending = true
   * 2) Sembunyikan kontrol: lyControl.visibility = GONE
   * 3) Log “Tap Retake”
   * 4) deleteVideoFile() → hapus file preview sebelum merekam ulang
   * 5) Buka VideoRecordActivity lalu finish()
   */
  private fun retakeVideo() {
    // The retake is recorded in the SDK only for a resumed practice. Real questions are already
    // marked in onCreate.
    if (isPractice2 && sdk.isContinueInterview) {
      sdk.markRetake(currentQuestion)
      sdk.isPracticeRetake = true
    }
    lyControl.visibility = View.GONE
    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Tap Retake"))
    deleteVideoFile()
    // Clearing isActive keeps the move to the recorder from being logged as an interruption.
    isActive = false
    VideoRecordActivity.start(context)
    finish()
  }

  /**
   * Saat user memilih “Start Session”:
   * 1) Log “Tap Start Session”
   * 2) Jika practice dan test Cam & Mic → presenter.registerDevice(...)
   * 3) clearAndFinish() → hapus file & session, lalu presenter.startInterview()
   *
   * @param title judul tombol (“Start Session”), digunakan untuk logging.
   */
  private fun onStartSession(title: String) {
    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Tap $title"))
    if (isPractice2 && sdk.isTestCamMic) {
      presenter?.registerDevice(ConnectionHelper.getDeviceId(context), Build.MANUFACTURER)
    }
    clearAndFinish()
  }

  /**
   * Menampilkan dialog sukses practice.
   * - Jika isLastAttempt == true → hanya ada “Start Session” tanpa “Retake”.
   * - Jika isLastAttempt == false → ada dua tombol “Start Session” dan “Retake”.
   */
  private fun showPracticeSuccessDialog() {
    if (sdk.isLastAttempt) {
      // Tidak ada Retake ketika kesempatan practice sudah habis
      auxDialog = DialogFactory.createCustomImageDialog(
        context,
        getString(R.string.awesome),
        getString(R.string.success_practice_last_attempt),
        getString(R.string.start_session),
        R.drawable.awesome_icon
      ) {
        // Callback saat “Start Session” ditekan
        it.dismissWithAnimation()
        onStartSession(getString(R.string.start_session))
      }
      if (auxDialog != null && !auxDialog!!.isShowing) {
        auxDialog!!.show()
      }
    } else {
      // Masih ada Retake
      auxDialog = DialogFactory.createCustomImageCancelDialog(
        context,
        getString(R.string.awesome),
        getString(R.string.success_practice),
        getString(R.string.start_session),
        getString(R.string.retake),
        R.drawable.awesome_icon,
        {
          // Callback “Start Session” ditekan
          it.dismissWithAnimation()
          onStartSession(getString(R.string.start_session))
        },
        {
          // Callback “Retake” ditekan
          it.dismissWithAnimation()
          showRetakeDialog()
        })
      if (auxDialog != null && !auxDialog!!.isShowing) {
        auxDialog!!.show()
      }
    }
  }

  /**
   * Menampilkan dialog saat mic/audio tidak memenuhi standar (decibel di bawah threshold).
   * - Jika isLastAttempt == true → tombol “Contact Us” dan “Change Device”,
   *   previewButtonView ditandai sebagai "finished_issue".
   * - Jika isLastAttempt == false → tombol “Retake” dan “Change Device”,
   *   dan dialog tidak bisa ditutup dengan tombol Back.
   */
  private fun showMicIssueDialog() {
    InterviewLogCache.addLog(
      interviewApi.interviewCode,
      LogDao("Video Preview", "Show Dialog ${getString(R.string.mic_issue)}, attempt $attemptCount")
    )
    if (sdk.isLastAttempt) {
      // 1) Kesempatan habis
      previewButtonView.setIsLastAttemptIssue(true)
      // "finished_issue" marks the preview as ended with a mic problem on the last attempt.
      previewButtonView.currentState = "finished_issue"
      auxDialog = DialogFactory.createCustomImageCancelDialog(
        this.context,
        getString(R.string.mic_issue),
        getString(R.string.mic_issue_zero),
        getString(R.string.contact_us),
        getString(R.string.change_device),
        2131165304,
        {
          // Tombol “Contact Us”
          it.dismissWithAnimation()
          onContactUs(getString(R.string.contact_us))
        },
        {
          // Tombol “Change Device”
          it.dismissWithAnimation()
          onChangeDevice(getString(R.string.change_device))
        })
      if (auxDialog != null && !auxDialog!!.isShowing) {
        auxDialog!!.show()
      }
    } else {
      // 2) Masih ada attempt
      auxDialog = DialogFactory.createCustomImageCancelDialog(
        context,
        getString(R.string.mic_issue),
        context.resources.getQuantityString(R.plurals.mic_issue, attemptCount, attemptCount),
        getString(R.string.retake),
        getString(R.string.change_device),
        2131165304,
        {
          // Tombol “Retake”
          it.dismissWithAnimation()
          retakeVideo()
        },
        {
          // Tombol “Change Device”
          it.dismissWithAnimation()
          onChangeDevice(getString(R.string.change_device))
        })
      // Mencegah dialog ditutup dengan tombol “Back”
      if (auxDialog != null && !auxDialog!!.isShowing) {
        // The listener returns true for the Back key, which consumes it so this dialog cannot be
        // closed that way.
        auxDialog!!.setOnKeyListener { _, keyCode, _ ->
          keyCode == KeyEvent.KEYCODE_BACK
        }
        auxDialog!!.show()
      }
    }
  }

  /**
   * Menentukan langkah berikutnya setelah video diproses.
   *
   * 1) Jika bukan practice → proses video yang pending (upload/kompres).
   * 2) isOutOfTime = sisa waktu section <= 5 detik; selalu false jika interview selesai atau bukan mode section.
   * 3) Jika instruksi diperlukan dan waktu belum habis → buka VideoInstructionActivity.
   * 4) Jika waktu belum habis → tampilkan dialog selesai.
   */
  private fun checkSectionFlow() {
    // Saving, uploading and compressing apply only to real answers. Practice videos are never
    // queued.
    if (!isPractice2) {
      processPendingVideos()
    }
    // remainingSeconds only changes while a section timer ticks, so outside section mode it stays
    // 0 and this line alone would give true. The two resets below make sure a completed interview
    // or a non-section flow never counts as out of time. Example: section mode with 4 s left gives
    // true, and with 6 s left gives false.
    isOutOfTime = remainingSeconds <= 5
    // A completed interview or a non-section flow overrides the out-of-time result above.
    if (sdk.isFinishInterview) {
      isOutOfTime = false
    } else if (!isSection) {
      isOutOfTime = false
    }
    // When time is out, neither branch runs. The section timer's onFinish then submits the section
    // instead of this flow.
    if (sdk.isInstructionNeeded && !isOutOfTime) {
      isActive = false
      VideoInstructionActivity.start(context)
      finish()
    } else if (!isOutOfTime) {
      showFinishedDialog()
    }
  }

  /**
   * Menghapus file video lokal, membersihkan session SDK, lalu panggil presenter.startInterview().
   */
  private fun clearAndFinish() {
    deleteVideoFile()
    sdk.clearSession()
    presenter?.startInterview()
  }

  /**
   * Menampilkan dialog konfirmasi retake (re-record) video preview.
   * - Mapping message modal retake berdasarkan isPractice2 / isTestCamMic
   * - Jika retake practice, muncul notif sisa kesempatan
   * - Log “Show dialog [judul]”.
   */
  private fun showRetakeDialog() {
    val title = if (isPractice2) {
      if (sdk.isTestCamMic) getString(R.string.retest_cam_mic) else getString(R.string.retake_practice)
    } else {
      getString(R.string.retake_video)
    }
    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Show dialog $title"))

    // Menentukan isi pesan sesuai sisa kesempatan user untuk retake
    val content = if (isPractice2) {
      if (sdk.isTestCamMic) {
        context.resources.getQuantityString(R.plurals.retest_camera_mic, attemptCount, attemptCount)
      } else {
        context.resources.getQuantityString(R.plurals.retest_practice, attemptCount, attemptCount)
      }
    } else {
      getString(R.string.retake_video_content)
    }
    auxDialog = DialogFactory.createCustomImageCancelDialog(
      context,
      title,
      content,
      getString(R.string.retake),
      getString(R.string.cancel),
      R.drawable.retake_icon,
      {
        // Tombol “Retake”
        it.dismissWithAnimation()
        retakeVideo()
      },
      {
        // Tombol “Cancel” → dismiss modal; after Done the preview goes on paused, as the upload confirmation's "No" does
        it.dismissWithAnimation()
        if (previewButtonView.currentState == "done") previewButtonView.setCurrentState("pause")
      }
    )
    if (auxDialog != null && !auxDialog!!.isShowing) {
      auxDialog!!.show()
    }
  }

  /**
   * Lanjut ke halaman berikutnya setelah video selesai.
   * 1) Mode section dan masih ada section berikutnya → dialog “Starting section”,
   *    setelah 2 detik buka SectionVideoInfoActivity atau SectionMcqInfoActivity sesuai tipe section.
   * 2) Mode section dan section terakhir → dialog “Time’s Up”, setelah 2 detik buka SectionStatusActivity.
   * 3) Bukan mode section → buka VideoUploadInfoActivity.
   */
  private fun proceedToNext() {
    isActive = false
    // Section mode shows a 2 s loading dialog before moving on. The non-section flow goes straight
    // to upload info.
    if (isSection) {
      // 1) Periksa sisa section
      if (sdk.hasNextSection()) {
        dialog = DialogFactory.createLoadingDialogWithTitle(context, getString(R.string.starting_section))
        showProgress(true)
        Handler(Looper.getMainLooper()).postDelayed({
          showProgress(false)

          // Tentukan activity berdasarkan tipe section
          if (sdk.currentSection.type == "interview") {
            // Section video → SectionVideoInfoActivity
            SectionVideoInfoActivity.start(context)
          } else {
            // Section MCQ → SectionMcqInfoActivity
            SectionMcqInfoActivity.start(context, false)
          }
          finish()
        }, 2000)
      } else {
        // Sudah di section terakhir → tunjukkan Times Up
        dialog = DialogFactory.createLoadingDialogWithContent(
          context,
          getString(R.string.mcq_times_up),
          getString(R.string.mcq_finish_message)
        )
        showProgress(true)
        Handler(Looper.getMainLooper()).postDelayed({
          showProgress(false)
          SectionStatusActivity.start(context)
          finish()
        }, 2000)
      }
    } else {
      // Mode bukan section → selesai
      VideoUploadInfoActivity.start(context)
      finish()
    }
  }

  /**
   * Memulai timer untuk section saat ini.
   * Jika preparation time > 0, durasi = preparationTime dan tampilkan UI persiapan section;
   * jika tidak, durasi = duration section.
   * Timer tidak dijalankan jika interview sudah selesai.
   */
  private fun startSectionTimer() {
    val sectionNo = sdk.sectionIndex
    val totalSection = sdk.totalSections
    currentSection = sdk.getCurrentSection()
    // sectionIndex counts from zero, and the display counts from one, capped at the total. Index 0
    // of 3 shows "Section 1", and index 3 of 3 shows "Section 3" rather than 4.
    val displaymNo = if (sectionNo >= totalSection) totalSection else sectionNo + 1
    currentQuestionIndex = sdk.questionIndex
    totalQuestions = sdk.getTotalQuestions()
    txtSectionNo.text = context.getString(R.string.section_bla, displaymNo)
    if (isPractice2) {
      txtTotalSection.text = context.getString(R.string.in_progress)
    } else {
      txtTotalSection.text = context.getString(R.string.of_bla, totalSection)
    }
    // The same one-based, capped display as the section number: question index 4 of 5 shows 5, and
    // index 5 of 5 stays 5.
    currentQuestionIndex = if (currentQuestionIndex < totalQuestions) currentQuestionIndex + 1 else totalQuestions
    Handler(Looper.getMainLooper()).postDelayed({
      val displayPractice = if (isPractice2) (if (isTestCamMic2) "isTestCamMic = true" else "Practice = true") else "question"
      val displayLog =
        "Section Video Preview, $displayPractice, Section Index $displaymNo from $totalSection, Question Index $currentQuestionIndex from $totalQuestions and time left for this section is ${TimeFormatter.formatMillis((currentSection!!.duration * 1000).toLong())} seconds"
      InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", displayLog))
    }, 1000)
    isLowTime2 = false
    // Reset latar timer section ke warna normal (timer_bg).
    lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.timer_bg))

    // Preparation time, when present, runs first. The section duration starts only after onFinish
    // restarts this method.
    isPreparation2 = currentSection!!.preparationTime > 0
    var duration = currentSection!!.duration
    if (isPreparation2) {
      duration = currentSection!!.preparationTime
      lySectionPrep.visibility = View.VISIBLE
      lySection.visibility = View.GONE
      txtSectionPrep.text = HtmlUtils.fromHtml(getString(R.string.section_prep, displaymNo))
    } else {
      lySection.visibility = View.VISIBLE
      lySectionPrep.visibility = View.GONE
    }
    when {
      sdk.isFinishInterview -> {
        lySectionTime.visibility = View.GONE
        txtTimeLeft.visibility = View.GONE
      }
      else -> {
        lySectionTime.visibility = View.VISIBLE
        txtTimeLeft.visibility = View.VISIBLE
        // Section durations are in seconds, and the timer works in milliseconds with a one-second
        // tick: a 90 s section becomes 90000 ms.
        sectionTimer = object : CountDownTimer((duration * 1000).toLong(), 1000) {
          /**
           * Dipanggil setiap 1000 ms. Memperbarui remainingSeconds, progress di SDK dan teks timer.
           * @param millisUntilFinished sisa milidetik hingga timer selesai
           */
          override fun onTick(millisUntilFinished: Long) {
            // The integer division drops the fraction, so 4999 ms left counts as 4 seconds. The
            // low-time colour and flag are applied once per timer start, because isLowTime2 is
            // reset to false before each start.
            remainingSeconds = millisUntilFinished / 1000
            // trigger lowTime if less or equal than 5 seconds
            if (remainingSeconds <= 5 && !isLowTime2) {
              // tampilkan warna 'failed' untuk menandakan waktu kritis.
              if (!isPreparation2) {
                // The warning colour is used only for the answer duration, never during
                // preparation.
                lySection.setBackgroundColor(ContextCompat.getColor(context, R.color.failed))
              }
              // Tandai bahwa isLowTime telah di‐trigger untuk mencegah duplikat update.
              isLowTime2 = true
            }
            // Remaining seconds are saved to the SDK on every tick, as section progress during
            // preparation and as question progress otherwise.
            if (isPreparation2) {
              sdk.updateSectionTimeLeft(currentSection, remainingSeconds.toInt())
              txtTimeLeftPrep.text = TimeFormatter.formatMillis(millisUntilFinished)
            } else {
              sdk.updateSectionTimeLeft(currentSection, remainingSeconds.toInt())
              txtTimeLeft.text = TimeFormatter.formatMillis(millisUntilFinished)
            }
          }

          /**
           * Dipanggil ketika durasi habis.
           */
          override fun onFinish() {
            // In order: end of preparation, last question of a practice section, a practice
            // section with questions left, and a real section timing out.
            if (isPreparation2) {
              // Waktu persiapan habis → mulai timer durasi section
              presenter?.startSection(currentSection, false)
              sdk.updateSectionTimeLeft(currentSection, 0)
              isPreparation2 = false
              startSectionTimer()
              InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Section preparation time out, id = ${currentSection?.id}"))
            } else if (sdk.isLastQuestion && isPractice2) {
              sdk.updateSectionTimeLeft(currentSection, 0)
              val displayPractice = if (isPractice2) (if (isTestCamMic2) "isTestCamMic = true" else "Practice = true") else "question"
              InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Section duration time out, $displayPractice, id = ${currentSection?.id}"))
              dialog = DialogFactory.createLoadingDialogWithTitle(context, getString(R.string.starting_section))
              if (sdk.isNextSectionPractice) {
                // When the next section is a practice one, that is passed as the second argument.
                presenter?.submitSection(currentSection, true)
              } else {
                presenter?.submitSection(currentSection, false)
              }
            } else if (!sdk.isLastQuestion && isPractice2) {
              val displayPractice = if (isPractice2) (if (isTestCamMic2) "isTestCamMic = true" else "Practice = true") else "question"
              InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Last section duration time out, $displayPractice, id = ${currentSection?.id}"))
              sdk.updateSectionTimeLeft(currentSection, 0)
              // update di server
              presenter?.submitSection(currentSection, false)
            } else {
              // Marking the section out of time makes onVideoDone skip the practice success
              // dialogs, and makes the upload step process the video without asking. The button is
              // then forced to "done" while the screen stays locked.
              isOutOfTime = true
              sdk.updateSectionTimeLeft(currentSection, 0)
              InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Finish section, section duration time out"))
              // update di server
              presenter?.submitSection(currentSection, false)
              isLocked = true
              previewButtonView.setCurrentState("done")
            }
          }
        }.start()
      }
    }
  }

  /**
   * Menampilkan dialog konfirmasi upload video atau langsung memproses jika attempt terakhir.
   * 1) Jika bukan attempt terakhir dan waktu belum habis → tampilkan dialog konfirmasi:
   *    a) Tombol Yes: log, tampilkan loading 1.5 detik, lalu processVideoAndFinish().
   *    b) Tombol No: kembalikan previewButtonView ke state "pause".
   * 2) Jika tidak → log “Direct processing, last attempt” lalu processVideoAndFinish().
   */
  private fun confirmUpload() {
    // The confirmation dialog is shown only when this is not the last attempt and section time is
    // not out. In every other case the video is processed at once, with no chance to cancel.
    val direct = !sdk.isLastAttempt && !isOutOfTime
    if (direct) {
      DialogFactory.createImageConfirmCancelDialog(
        context,
        getString(R.string.upload_video_answer),
        getString(R.string.upload_video_answer_content),
        getString(R.string.yes),
        getString(R.string.no),
        {
          it.dismissWithAnimation()
          InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Tap yes upload video confirmation"))
          dialog = DialogFactory.createLoadingDialogWithTitle(context, getString(R.string.processing))
          showProgress(true)
          Handler(Looper.getMainLooper()).postDelayed({
            showProgress(false)
            processVideoAndFinish()
          }, 1500)
        },
        {
          it.dismissWithAnimation()
          // "No" puts the button back to "pause" so the clip can be replayed or confirmed again.
          previewButtonView.setCurrentState("pause")
        }).show()
    } else {
      InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Direct processing, last attempt"))
      processVideoAndFinish()
    }
  }

  /**
   * 1) Sembunyikan controls (lyControl = GONE).
   * 2) Panggil presenter.finishInterview(context, currentQuestion).
   * 3) Memanggil sdk.finishQuestion() → menandai bahwa pertanyaan sudah selesai.
   * 4) Memanggil checkSectionFlow() → memutuskan langkah selanjutnya.
   */
  private fun processVideoAndFinish() {
    lyControl.visibility = View.GONE
    presenter?.finishInterview(context, currentQuestion)
    // finishQuestion runs before checkSectionFlow, so checkSectionFlow reads sdk.isFinishInterview and
    // sdk.isInstructionNeeded after this question has been closed.
    sdk.finishQuestion()
    checkSectionFlow()
  }

  /**
   * Mengatur play state pada VideoView.
   * - Jika isPlaying() == true → cancel playbackTimer
   * - Jika tidak → start VideoView, dan jika isPractice2, sembunyikan teks attempt
   */
  private fun toggleVideoPlayback() {
    if (videoView.isPlaying) {
      if (playbackTimer != null) {
        playbackTimer!!.cancel()
      }
    } else {
      videoView.start()
      if (isPractice2) {
        txtAttemptInfo.visibility = View.GONE
      }
    }
  }

  /**
   * Inisialisasi listener untuk ketika VideoView siap diputar (OnPreparedListener).
   * - Set videoDurationMs & originalDurationMs dari mediaPlayer
   * - Set previewButtonView.setMaxProgress(durasiDetik)
   * - Atur tinggi VideoView berdasarkan rasio video
   * - Jika practice dan state bukan "finished" atau "pause" → "play"; selain itu seek ke awal dan "pause".
   */
  private fun setupPreparedListener() {
    videoView.setOnPreparedListener { mp ->
      videoDurationMs = mp.duration.toLong()
      originalDurationMs = mp.duration.toLong()
      // Max progress is in whole seconds: a 12,700 ms clip gives 12.
      previewButtonView.setMaxProgress(videoDurationMs.toInt() / 1000)
      val proportion = videoView.layoutParams
      val videoWidth = mp.videoWidth
      val videoHeight = mp.videoHeight
      // Height is the view width scaled by the video's height-to-width ratio. A 1280×720 clip in a
      // 1080 px wide view gives 1080 × 0.5625 = 607 px.
      val videoProportion = videoHeight.toFloat() / videoWidth
      val screenWidth = videoView.width
      val screenProportion = screenWidth * videoProportion
      proportion.height = screenProportion.toInt()
      videoView.layoutParams = proportion
      // Practice previews go straight to "play" unless playback already finished or was paused.
      // Every other case seeks to 1 ms and waits paused for the user.
      if (isPractice2 && previewButtonView.getCurrentState() != "finished" && previewButtonView.getCurrentState() != "pause") {
        previewButtonView.setCurrentState("play")
      } else {
        videoView.seekTo(1)
        // The button starts paused, so playback begins only on user action.
        previewButtonView.setCurrentState("pause")
      }
    }
  }

  /**
   * Dipanggil ketika terjadi error pada MvpActivity.
   * Jika pesan error berisi "not authorized", tampilkan dialog unauthorized sekali.
   */
  override fun onError(error: Throwable) {
    super.onError(error)
    // The match ignores case, so "Not Authorized" and "not authorized" are treated alike.
    if (error?.message?.lowercase(Locale.getDefault())?.contains("not authorized") == true) {
      // The flag is kept on the SDK, so the unauthorized dialog is shown once per SDK instance
      // rather than once per error.
      if (!sdk.isUnauthorizedShown) {
        sdk.isUnauthorizedShown = true
        showUnauthorizedDialog()
      }
    }
  }

  /**
   * Setelah 500 ms delay, membuka activity berikutnya:
   *    - Jika registrasi profil diperlukan → RegisterProfileActivity.
   *    - Jika mode section dan bukan practice:
   *      • Jika section type = "interview" → SectionVideoInfoActivity
   *      • Else → SectionMcqInfoActivity
   *    - Selain itu → VideoInstructionActivity
   */
  override fun showInterview() {
    // isActive is cleared before finishing so this navigation's onPause is not logged as an
    // interruption. A section type of "interview" opens the video section screen, and any other
    // type opens the MCQ screen.
    Handler(Looper.getMainLooper()).postDelayed({
      isActive = false
      if (sdk.isKeyNeedRegister) {
        // Case: Profile belum lengkap, harus register dulu
        RegisterProfileActivity.start(context)
      } else if (sdk.hasSections() && !sdk.isPracticeMode) {
        // Case: Mode sectioned → cek tipe section dulu
        if (sdk.currentSection.type == "interview") {
          // Section video
          SectionVideoInfoActivity.start(context)
        } else {
          // Section MCQ
          SectionMcqInfoActivity.start(context, false)
        }
      } else {
        // Case normal: langsung ke VideoInstructionActivity
        VideoInstructionActivity.start(context)
      }
      finish()
    }, 500)
  }

  /**
   * Mengikat presenter ke view ini.
   */
  override fun setupViews() {
    presenter?.attachView(this)
  }

  /**
   * Melepas presenter dari view ini.
   */
  override fun releaseResources() {
    presenter?.detachView()
  }

  /**
   * Mengatur status loading vs siap.
   * - Ketika show==true → isLocked = true
   * - Jika false → isLocked = (isSection && remainingSeconds <= 5), dan selalu false untuk practice.
   */
  override fun showProgress(show: Boolean) {
    super.showProgress(show)
    if (!show) {
      // After loading, the screen stays locked while a section has 5 seconds or less left.
      // Practice always unlocks.
      isLocked = if (isSection && remainingSeconds <= 5) true else false
      if (isPractice2) {
        isLocked = false
      }
    } else {
      isLocked = true
    }
  }

  /**
   * Dipanggil ketika section practice mulai: memulai timer section.
   */
  override fun showPractice() {
    startSectionTimer()
  }

  /**
   * Berpindah ke section berikutnya.
   * - Log mode saat ini dan status isSectionIncreased.
   * - Hentikan playbackTimer (jika bukan section practice) dan sectionTimer.
   * - Jika section belum dinaikkan: bila practice yang di-resume, reset flag retake, hapus video
   *   dan bersihkan session; lalu naikkan section di SDK.
   * - Section practice → tandai retake pending, mulai ronde practice dan timer section.
   *   Selain itu → proceedToNext().
   */
  override fun showSection(isPracticeSection: Boolean) {
    val displayPractice = if (isPractice2) (if (isTestCamMic2) "isTestCamMic = true" else "Practice = true") else "question"
    InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "prepShowNextSection, $displayPractice, sectionIncreased = $isSectionIncreased"))
    // In a practice section the playback timer keeps running, and only the section timer is
    // cancelled.
    if (!isPracticeSection) {
      if (playbackTimer != null) {
        playbackTimer!!.cancel()
      }
    }
    if (sectionTimer != null) {
      sectionTimer!!.cancel()
    }

    // The SDK section advances at most once here, and a resumed practice first drops its pending
    // retake, its video file and its session.
    if (!isSectionIncreased) {
      if (isPractice2 && sdk.isContinueInterview) {
        sdk.isPracticeRetake = false
        deleteVideoFile()
        sdk.clearSession()
      }
      sdk.increaseSectionIndex()
      isSectionIncreased = true
    }
    if (isPracticeSection) {
      // A new practice round starts with a retake pending and a fresh section timer.
      sdk.isPracticeRetake = true
      sdk.startPracticeRound()
      startSectionTimer()
    } else {
      proceedToNext()
    }
  }

  /**
   * Menginjeksi dependensi Activity ini lewat komponen.
   */
  override fun injectDependencies(activityComponent: ActivityComponent) {
    activityComponent.inject(this)
  }

  // Menyimpan path video, memulai upload/kompres untuk video pending, dan mencatat desibel rendah.
  private fun processPendingVideos() {
    val forceCompress = videoUri
    val path = forceCompress?.path
    val file = File(path.toString())
    sdk.saveVideoPath(currentQuestion, file.absolutePath)
    val pendingQuestionsDao = sdk.getQuestionsByStatus("pending")
    var forceCompressAfterPending = true
    for (q in pendingQuestionsDao) {
      val progressPath = q.getVideoPath()
      val progressVideo = File(progressPath)
      if (progressVideo.exists()) {
        // File size is measured in whole kilobytes: 5,000,000 bytes gives 4882 KB.
        val fileSizeInKB = (progressVideo.length() / 1024).toDouble()
        // An upload starts only for files above 150 KB and below 13000 KB, and only when no upload
        // is already running.
        if (fileSizeInKB < 13000.0 && fileSizeInKB > 150.0 && !sdk.isRunningUploading) {
          sdk.markAsUploading(q)
          InterviewLogCache.addLog(sdk.interviewCode, LogDao("Video Preview", "Start upload, From video preview ${q.id}"))
          SingleVideoUploadService.start(applicationContext, q.id, sdk.interviewCode)
        }
      }
      // Compression starts for a pending item only while none is running. Once one has started,
      // the current video is not also compressed below.
      if (!sdk.isRunningCompressing) {
        InterviewLogCache.addLog(sdk.interviewCode, LogDao("Video Preview", "Start compress, From preview status pending ${q.getId()}"))
        forceCompressAfterPending = false
        startVideoCompression(q.getVideoPath(), q.getId())
      }
    }
    // The current answer is compressed only if no pending item started a compression in the loop
    // above.
    if (forceCompressAfterPending && !sdk.isRunningCompressing) {
      InterviewLogCache.addLog(sdk.interviewCode, LogDao("Video Preview", "Start compress, From preview button next ${currentQuestion.id}"))
      startVideoCompression(file.absolutePath, currentQuestion.id)
    }
    // Answers at or below -50 dB are logged together with the messages text, but only outside
    // practice.
    if (averageDb <= -50) {
      if (!isPractice2) {
        InterviewLogCache.addLog(sdk.interviewCode, LogDao("Video Preview", "$messages, decibel AVG : ${averageDb.toInt()}DB"))
      }
    }
  }

  /**
   * Dipanggil saat user menekan tombol Back di layar Preview.
   * - Tampilkan dialog bahwa aplikasi tidak bisa ditutup selama interview.
   */
  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    if (interviewApi != null) {
      if (interviewApi.interviewCode != null) {
        InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "User Action, Press Back Button"))
      }
    }
    dialog = DialogFactory.createConfirmDialog(
      context,
      getString(R.string.app_name),
      getString(R.string.cant_close_app_during_interview),
      getString(R.string.dialog_ok),
      {
        it.dismissWithAnimation()
      }
    )
    // Closing the Back-press dialog also releases the lock set by showProgress(true) below.
    dialog!!.setOnDismissListener { dialogInterface ->
      isLocked = false
      dialogInterface.dismiss()
    }
    // This shows the dialog assigned above and locks the screen until it is dismissed.
    showProgress(true)
  }

  /**
   * Saat activity dibuat. Mengambil videoUri, averageDb, messages, bind view.
   * - Setup videoView.setVideoURI(videoUri) jika file ada.
   * - Tentukan mode practice (isPractice2) dan isTestCamMic.
   * - Map default UI berdasar mode, bind previewButtonView #preview listener.
   * - Jika isLastAttempt dan bukan practice → sembunyikan kontrol dan tampilkan loading “Processing”.
   * - Jika mode section && isResume → ambil currentSection, tampilkan section, startSectionTimer().
   *   Jika tidak → sembunyikan section layout, lalu setelah 1 detik catat log pembukaan preview.
   * - Bersihkan data interview lewat presenter.clearInterviewData.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // dapat parameter dari intent
    videoUri = IntentCompat.getParcelableExtra(intent,"video_uri", Uri::class.java)
    averageDb = intent.getDoubleExtra("db", 0.0)
    // A missing extra becomes the text "null", not an empty string.
    messages = intent.getStringExtra("MESSAGES").toString()
    bindViews()
    val videoPath = videoUri?.path.toString()
    videoFile = File(videoPath)
    // The video is attached only when the file exists. Otherwise the prepared listener never runs
    // and the duration fields stay 0.
    if ((videoFile as File).exists()) {
      videoView.setVideoURI(videoUri)
    }
    var videoText: String
    isPractice2 = sdk.isPracticeMode
    isTestCamMic2 = sdk.isTestCamMic
    attemptCount = sdk.getAttemptCount()
    currentQuestion = sdk.getCurrentQuestion()
    if (isPractice2) {
      videoText = resources.getText(R.string.you_have_more_attempt_practice).toString()
      txtQuestion.setText(R.string.practice_preview_title)
      txtTitle.setText(R.string.preview)
      txtAttemptInfo.visibility = View.GONE
      sdk.isPracticeRetake = false
    } else {
      videoText = resources.getText(R.string.you_have_more_attempt).toString()
      txtQuestion.text = currentQuestion.title
      txtTitle.setText(R.string.preview)
      // For a real question, the question is marked for retake as soon as the preview opens.
      sdk.markRetake(currentQuestion)
    }
    previewButtonView.setIsPractice(isPractice2)
    txtAttemptInfo.text = MessageFormat.format(videoText, attemptCount)
    previewButtonView.setPreviewListener(this)
    setupPreparedListener()
    previewButtonView.setIsLastAttempt(sdk.isLastAttempt)
    // On the last attempt of a real question, the controls are hidden, and after 2 s the button is
    // forced to "done". This leads to direct processing with no upload confirmation.
    if (sdk.isLastAttempt && !isPractice2) {
      lyControl.visibility = View.GONE
      dialog = DialogFactory.createLoadingDialogWithTitle(context, getString(R.string.processing))
      showProgress(true)
      Handler(Looper.getMainLooper()).postDelayed({
        showProgress(false)
        previewButtonView.setCurrentState("done")
      }, 2000)
    }
    isSection = sdk.hasSections()
    // In section mode the section timer goes on here while the section runs (started). Otherwise
    // the section bar is hidden.
    if (isSection && sdk.isSectionStarted) {
      currentSection = sdk.getCurrentSection()
      lySection.visibility = View.VISIBLE
      startSectionTimer()
    } else {
      lySection.visibility = View.GONE
      val handler = Handler(Looper.getMainLooper())
      handler.postDelayed({
        if (isPractice2) {
          val display = if (isPractice2) {
            if (isTestCamMic2) "isTestCamMic = true" else "Practice = true"
          } else "question"
          InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Open Preview, $display, attempt $attemptCount"))
        } else {
          currentQuestionIndex = sdk.questionIndex
          totalQuestions = sdk.getTotalQuestions()
          currentQuestionIndex = if (currentQuestionIndex < totalQuestions) currentQuestionIndex + 1 else totalQuestions
          InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Open Preview Video Question $currentQuestionIndex, attempt $attemptCount"))
        }
      }, 1000)
    }
    // Interview data is cleared on every open after the SDK values above have been read.
    presenter?.clearInterviewData(context)
  }

  /**
   * Clean up saat activity dihancurkan.
   * - Cancel playbackTimer & sectionTimer jika aktif.
   * - Jika dialog ada, tutup dengan showProgress(false).
   * - Tutup auxDialog jika sedang tampil.
   */
  override fun onDestroy() {
    if (playbackTimer != null) {
      playbackTimer!!.cancel()
    }
    if (sectionTimer != null) {
      sectionTimer!!.cancel()
    }
    if (dialog != null) {
      showProgress(false)
    }
    if (auxDialog != null) {
      if (auxDialog!!.isShowing) {
        auxDialog!!.dismiss()
      }
    }
    super.onDestroy()
  }

  /**
   * Saat activity di-pause.
   * - Jika isActive, log “Interruption” tergantung apakah Q&A sudah dimulai.
   * - Jika interview berjalan, hentikan polling panggilan.
   */
  override fun onPause() {
    super.onPause()
    if (interviewApi != null) {
      if (interviewApi.interviewCode != null) {
        // isActive is set to false before every navigation this screen starts itself, so only
        // pauses from outside are logged as interruptions.
        if (isActive && sdk.isStartInterview) {
          InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Interruption", "After start Q&A"))
        }
        if (isActive && !sdk.isStartInterview) {
          InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Interruption", "Before start Q&A"))
        }
      }
    }
    if (sdk.isStartInterview) {
      CallCodePoller.getInstance().stop()
    }
  }

  /**
   * Saat activity di-resume.
   * 1) Jika isExitRequested && isExitPending → bersihkan data & state SDK, buka EnterCodeActivity, finish.
   * 2) Jika tidak → reset isExitRequested dan isExitPending.
   * 3) Log informasi mode, isResume, isLastAttempt, isSection.
   * 4) Jika interview berjalan, mulai polling panggilan.
   */
  override fun onResume() {
    super.onResume()
    // "Contact Us" sets isExitRequested, and onStop then sets isExitPending. Only a resume after
    // both clears the interview and returns to code entry. A resume without a stop in between
    // drops the request.
    if (isExitRequested && isExitPending) {
      sdk.clearData()
      sdk.resetLogs()
      // A fresh AstrntSdk replaces the old one before interviewApi is reloaded, so the reload
      // reads from the new instance.
      sdk = AstrntSdk()
      interviewApi = sdk.getCurrentInterview()
      sdk.isStartInterview = false
      sdk.isContinueInterview = false
      sdk.clearSession()
      isActive = false
      EnterCodeActivity.start(context, false)
      finish()
    } else {
      // Both flags are reset so a later stop does not complete an old exit request.
      isExitRequested = false
      isExitPending = false
    }
    if (interviewApi != null) {
      if (interviewApi.interviewCode != null) {
        val displayLog = if (isPractice2) {
          if (isTestCamMic2) "isTestCamMic = true" else "Practice = true"
        } else "question"
        InterviewLogCache.addLog(interviewApi.interviewCode, LogDao("Video Preview", "Info : $displayLog, isResume = ${sdk.isContinueInterview}, isLastAttempt = ${sdk.isLastAttempt}, isSection $isSection"))
      }
    }
    if (sdk.isStartInterview) {
      CallCodePoller.getInstance().start()
    }
  }

  /**
   * Saat activity berhenti.
   * - Jika isExitRequested == true, set isExitPending = true.
   */
  override fun onStop() {
    super.onStop()
    // An exit is only armed once the activity has actually stopped after "Contact Us".
    if (isExitRequested) {
      isExitPending = true
    }
  }

  /**
   * Dipanggil ketika preview selesai ditonton.
   *   a) Cam/Mic && practice && !isOutOfTime → showSuccessDialog()
   *   b) non-Cam/Mic && practice && !isOutOfTime → showPracticeSuccessDialog()
   *   c) Lainnya → confirmUpload()
   */
  override fun onVideoDone() {
    // The screen locks before any dialog so the preview cannot be used while a choice is pending.
    isLocked = true
    if (sdk.isTestCamMic) {
      if (isPractice2 && !isOutOfTime) {
        showSuccessDialog()
      } else {
        confirmUpload()
      }
    } else {
      if (isPractice2 && !isOutOfTime) {
        showPracticeSuccessDialog()
      } else {
        confirmUpload()
      }
    }
  }

  /**
   * Dipanggil saat pemutaran video selesai.
   * - Cancel playbackTimer, tampilkan info attempt untuk practice.
   * - Untuk test Cam & Mic: cek desibel rata-rata, tampilkan dialog sesuai hasil, dan catat log.
   */
  override fun onVideoFinished() {
    if (playbackTimer != null) {
      playbackTimer!!.cancel()
    }
    if (isPractice2) {
      txtAttemptInfo.visibility = View.VISIBLE
    }
    if (sdk.isTestCamMic && isPractice2) {
      var settings = "Video OK"
      var displayTest = "Passed"
      // The Cam & Mic test fails at -45 dB or lower: -45 fails, while -44.9 passes. On a pass, the
      // confirmation dialog appears only when sdk.isContinueInterview is set.
      if (averageDb <= -45) {
        showMicIssueDialog()
        txtAttemptInfo.visibility = View.GONE
        settings = "Video Not OK"
        displayTest = "Failed"
      } else {
        if (sdk.isContinueInterview) {
          showCamMicConfirmDialog()
        }
      }
      InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Video Preview", messages))
      InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Video Preview", "Video decibel AVG : ${averageDb.toInt()}DB, $settings"))
      InterviewLogCache.addLog(sdk.getInterviewCode(), LogDao("Video Preview", "Test Cam & Mic = $displayTest (${averageDb.toInt()} DB)"))
    }
    presenter?.clearInterviewData(context)
  }

  /**
   * Dipanggil saat user tekan “Pause”.
   * - Pause videoView dan cancel playbackTimer.
   */
  override fun onVideoPause() {
    videoView.pause()
    if (playbackTimer != null) {
      playbackTimer!!.cancel()
    }
  }

  /**
   * Dipanggil saat user tekan “Play”.
   * - panggil toggleVideoPlayback() untuk start video.
   * - Buat PlaybackTimer dengan sisa durasi, start timer.
   */
  override fun onVideoPlay() {
    toggleVideoPlayback()
    var duration = videoDurationMs
    if (previewButtonView.getCurrentState() == "pause") {
      duration = videoDurationMs - previewButtonView.getCurrentProgress() * 1000
    }
    playbackTimer = PlaybackTimer(duration, this@VideoPreviewActivity)
    playbackTimer!!.start()
  }

  /**
   * Saat user tekan “Retake”.
   * - showRetakeDialog() untuk konfirmasi retake.
   */
  override fun onVideoRetake() {
    showRetakeDialog()
  }

  /**
   * This timer keeps a direct reference to the activity. onDestroy cancels it so no tick reaches a
   * destroyed activity.
   */
  class PlaybackTimer internal constructor(duration: Long, activity: VideoPreviewActivity) : CountDownTimer(duration, 1000) {
    private val activity: VideoPreviewActivity

    override fun onTick(millisUntilFinished: Long) {
      // Progress is the remaining whole seconds, not the elapsed ones: 7,800 ms left gives 7.
      val currentProgress = millisUntilFinished / 1000
      activity.previewButtonView.setCurrentProgress(currentProgress)
      activity.videoDurationMs = millisUntilFinished
    }

    override fun onFinish() {
      // "finished" is the state onVideoDone and the prepared listener check to tell a fully
      // watched preview apart.
      activity.previewButtonView.setCurrentState("finished")
      // The full length is restored so the next play starts a timer for the whole clip rather than
      // the leftover time.
      activity.videoDurationMs = activity.originalDurationMs
    }

    init {
      this.activity = activity
    }
  }

  companion object {
    @JvmStatic
    fun start(context: Context, videoUri: Uri?, averageDb: Double, messages: String) {
      val intent = Intent(context, VideoPreviewActivity::class.java)
      // These keys must match the reads in onCreate: "video_uri", "db" and "MESSAGES".
      intent.putExtra("video_uri", videoUri)
      intent.putExtra("db", averageDb)
      intent.putExtra("MESSAGES", messages)
      context.startActivity(intent)
    }
  }
}
