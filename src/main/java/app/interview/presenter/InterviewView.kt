/*
 * Marker view contract for the interview screen, adding nothing beyond LoadingView.
 */
package app.interview.presenter

import app.interview3.LoadingView

interface InterviewView : LoadingView {
}
