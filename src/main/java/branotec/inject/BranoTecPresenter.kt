package branotec.inject

import app.interview2.QuestionRepository
import app.interview3.BasePresenter
import branotec.BranoTecView

/**
 * Presenter of the welcome-video screen: it only holds the view while the screen is open.
 */
class BranoTecPresenter(private val repository: QuestionRepository) : BasePresenter<BranoTecView>()
