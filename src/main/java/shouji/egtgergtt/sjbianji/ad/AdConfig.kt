package shouji.egtgergtt.sjbianji.ad

object AdConfig {
    /** There is no ad network: ads stay off. */
    const val adDisable = true
}
