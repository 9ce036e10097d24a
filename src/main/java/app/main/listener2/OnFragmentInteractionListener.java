package app.main.listener2;

/**
 * Implemented by the activities that host ImageGridFragment; the fragment calls nothing on it.
 */
public interface OnFragmentInteractionListener {
}
