package shouji.egtgergtt.sjbianji.base

import androidx.fragment.app.Fragment

/** The base of the app's fragments, as FragmentAdapter pages them. */
open class BaseFragment : Fragment()
