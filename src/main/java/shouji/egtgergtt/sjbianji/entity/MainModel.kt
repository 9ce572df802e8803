/*
 * Pairs a read-only integer icon value with a title string.
 */
package shouji.egtgergtt.sjbianji.entity

class MainModel(val icon: Int, val title: String)
