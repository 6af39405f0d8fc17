/*
 * Keeps a per-interview list of LogDao entries in Hawk storage, keyed by the interview code,
 * beside two shared keys for the last API call and the last log index. addLog labels API events,
 * appends the entry and stores the list. getLogs deduplicates on every read. removeSentLogs drops
 * entries already delivered. A helper formats the device time-zone offset.
 */
package app.interview.data

import co.pelrivan.qasdk.dao.LogDao
import com.orhanobut.hawk.Hawk
import java.util.LinkedHashSet

object InterviewLogCache {

    // Writers run on the main, io and log-worker threads; one at a time, so none overwrites another.
    @JvmStatic @Synchronized
    fun addLog(interviewCode: String?, itemLog: LogDao) {
        if (interviewCode == null) {
            return
        }

        val logs = getLogs(interviewCode)
        // API events get a route label. Three known success messages map to fixed routes. Any
        // other message appends the value stored under LastApiCall, or the text null when nothing
        // is stored.
        if (itemLog.event == "Response API" || itemLog.event == "Hit API") {
            when {
                itemLog.message.contains("Success to add start section counter") -> {
                    itemLog.event = "Response API (/section/start)"
                }
                itemLog.message.contains("Elapsed time updated") -> {
                    itemLog.event = "Response API (/update/elapsedTime)"
                }
                itemLog.message.contains("continue QnA") -> {
                    itemLog.event = "Response API (/queue)"
                }
                else -> {
                    itemLog.event += " ${getLastApiCall()}"
                }
            }
        }

        logs.add(itemLog)
        // LinkedHashSet drops entries equal to earlier ones while keeping insertion order.
        val filteredLog = logs.toCollection(LinkedHashSet())

        Hawk.put(interviewCode, filteredLog.toMutableList())
    }

    @JvmStatic @Synchronized
    fun removeSentLogs(interviewCode: String?, sentLog: List<LogDao>?) {
        val logs = getLogs(interviewCode)
        // A null sentLog throws here, before anything is written.
        logs.removeAll(sentLog!!)

        Hawk.put(interviewCode, logs)
    }

    fun getLastApiCall(): String? {
        return Hawk.get("LastApiCall", null)
    }

    @JvmStatic
    fun getLastLogIndex(): Int {
        return Hawk.get("LastLogIndex", 0)
    }

    // Reads the stored logs, drops duplicates and writes the deduplicated list back.
    @JvmStatic @Synchronized
    fun getLogs(interviewCode: String?): MutableList<LogDao> {
        if (interviewCode == null) {
            return mutableListOf()
        }

        val logs = Hawk.get(interviewCode, mutableListOf<LogDao>())
        val filteredLog = logs.toCollection(LinkedHashSet())

        Hawk.put(interviewCode, filteredLog.toMutableList())

        return filteredLog.toMutableList()
    }

    // Offset formatted as "+HH:MM".
    @JvmStatic
    fun getTimeZoneOffset(): String {
        val calendar: java.util.Calendar =
            java.util.Calendar.getInstance(
                java.util.TimeZone.getTimeZone("GMT"),
                java.util.Locale.getDefault()
            )
        // The formatter applies its own default zone, not the calendar's, so this is the device
        // offset. For example, "+0700" splits into "+07" and "00", giving "+07:00".
        val timeZoneString = java.text.SimpleDateFormat("Z").format(calendar.getTime())
        val part1 = timeZoneString.substring(0, 3)
        val part2 = timeZoneString.substring(3, 5)

        return "$part1:$part2"
    }

    @JvmStatic
    fun setLastLogIndex(index: Int) {
        Hawk.put("LastLogIndex", index)
    }
}
