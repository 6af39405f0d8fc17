package branotec

import app.interview3.LoadingView

/**
 * The welcome-video screen; it asks the presenter for nothing beyond loading and errors.
 */
interface BranoTecView : LoadingView
