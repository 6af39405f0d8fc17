/*
 * Displays a list of question categories, fetched by the injected presenter, in a vertical
 * RecyclerView backed by the injected adapter. The presenter is attached to this screen as its
 * view in injectDependencies and detached in releaseDependencies. onCreate asks the presenter to
 * load categories, and the results come back through showCategories into the adapter. Choosing to
 * answer a question goes through a confirmation dialog, which opens the recording screen for that
 * question and closes this one.
 */
package co.pelrivan.profile.features.questions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.upload.ErrorDialogActivity
import app.profile.category.CategoryAdapter
import app.profile.category.CategoryPresenter
import app.profile.category.CategoryView
import co.pelrivan.androidqa.R
import co.pelrivan.profile.data.models.CategoryApiResponse
import co.pelrivan.profile.data.models.ProfileUserDao
import co.pelrivan.profile.data.models.QuestionDao
import co.pelrivan.profile.features.record.RecordActivity
import app.profile.helper.AlertDialogs
import common.LoginComponent
import profile.injection.ActivityComponent
import javax.inject.Inject

class QuestionsActivity : ErrorDialogActivity(), CategoryView {

    /**
     * Passes the response's categories to the injected adapter; if injection left the adapter
     * null, the safe call skips the update and nothing is shown.
     */
    override fun showCategories(response: CategoryApiResponse) {
        categoryAdapter?.setCategories(context, response.categories)
    }

    override fun getLayoutId(): Int = R.layout.questions_activity

    override fun injectComponent(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    @set:Inject
    var categoryAdapter: CategoryAdapter? = null
    @set:Inject
    var session: LoginComponent? = null
    @set:Inject
    var presenter: CategoryPresenter? = null
    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView
    private var profileUser: ProfileUserDao? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar = findViewById(R.id.toolbar)
        recyclerView = findViewById(R.id.recycler_view)
        setSupportActionBar(toolbar)
        title = context.getString(R.string.question_list)
        // Loading is requested before the adapter is set on the list; this works because the list
        // is given the same adapter instance that showCategories fills.
        presenter?.loadCategories()
        setupRecyclerView()
    }

    override fun injectDependencies() {
        presenter?.attachView(this)
    }

    override fun releaseDependencies() {
        presenter?.detachView()
    }

    private fun setupRecyclerView() {
        profileUser = session?.getProfileUser()
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = categoryAdapter
    }

    /**
     * Builds a confirm dialog with the two button labels, and only the confirm action gets a
     * block. That block dismisses the dialog, opens the recording screen for the given question,
     * then finishes this activity.
     */
    fun showAnswerConfirmDialog(question: QuestionDao) {
        dialog = AlertDialogs.createConfirmDialog(context,
            getString(R.string.are_you_sure),
            getString(R.string.dialog_answered_question_content),
            getString(R.string.proceed),
            getString(R.string.profile_no)
        ) {
            it.dismiss()
            RecordActivity.start(context, question)
            finish()
        }
        dialog.setCustomImage(ContextCompat.getDrawable(context, R.drawable.ic_warning_answered))
        dialog.changeAlertType(4)
        dialog.showConfirmButton(true)
        dialog.setTitleTextColor(ContextCompat.getColor(context, R.color.red))
        dialog.show()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, QuestionsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
