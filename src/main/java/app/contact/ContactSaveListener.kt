/*
 * Saves the activity's selected contacts to the local database and, when the current connection
 * manager is a WatchManager, encodes them into packets on its contact queue and flushes it; a
 * selection over the limit only shows a toast. Contacts are bucketed by an uppercased first-letter
 * key, with name-equals-phone entries under "#". Buckets A to Z go first, each sorted by name,
 * then any other keys, then "#", with one running index across all buckets. If the device's
 * per-packet count is nonzero, encoded contacts are concatenated into framed batches of up to that
 * many; otherwise each contact is its own packet.
 */
package app.contact

import android.view.View
import app.ble2.ConnectionStateManager
import app.ble2.WatchManager
import app.util.AppLogger
import app.util.PreferenceStore
import com.tellatra.baoswatch.R
import com.tellatra.baoswatch.bean.ContactBean
import com.tellatra.baoswatch.function.contact.ContactActivity
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.saveAll
import watchsdk.codec.BtHelper
import watchsdk.device.DeviceConfig
import c.u.a.health.ContactInfo
import java.util.Locale
import kotlin.math.min

/**
 * 保存并推送联系人
 */
class ContactSaveListener(val activity: ContactActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Exactly maxContacts is accepted; anything more leaves the database, the watch and the
        // screen unchanged apart from the toast.
        if (activity.selectedContacts.size <= activity.maxContacts) {
            // The table is wiped before the new selection is written, so afterwards it holds only
            // this selection; this happens even when no watch is connected.
            ContactBean().deleteAll()   //清空本地数据库中的联系人
            activity.selectedContacts.saveAll()   //插入联系人到本地数据库
            AppLogger.log("输出selectedContactsList=" + activity.selectedContacts)
            //发送联系人到手表
            val wManager = ConnectionStateManager.getInstance().currentManager as? WatchManager
            val contacts = activity.selectedContacts
            if (wManager != null) {
                // Clearing first keeps packets left from an earlier send out of this sequence.
                wManager.contactQueue.clear()
                // mTotal is the smaller of the stored device limit (10 if never stored) and the
                // selection size, e.g. limit 10 with 4 contacts gives 4; it is carried as the
                // total in every ContactInfo and decides when a partial batch is framed early.
                val mAdd = PreferenceStore.instance.getInt(
                    "device_support_contact_number", 10
                )
                val mTotal = min(mAdd, contacts.size) //总个数
                // With an empty selection, or a stored limit of 0, a single packContact(null)
                // packet is queued instead of any contact data.
                if (mTotal == 0) {
                    val bytes = WatchManager.commandFactory.packContact(null)
                    wManager.contactQueue.offer(bytes)
                } else {
                    // Maps each group key to its contacts in input order; a HashMap gives no key
                    // order, which is why the letters are walked explicitly below.
                    val mTreeMap: MutableMap<String, List<ContactBean>> = HashMap()
                    for (contactBean in contacts) {
                        //循环获取联系人所有拼音
                        val mContact = contactBean.contactName
                        // Contacts with a null name are neither grouped nor sent.
                        if (mContact == null) { //过滤空数据
                            continue
                        }
                        // The group key is the uppercased result of BtHelper.getFirstLetter on the
                        // whole name; it may still be replaced by "#" below.
                        var mContactLastPinYin =
                            BtHelper.getFirstLetter(mContact).uppercase(Locale.getDefault())
                        var mContactPinYin = ""
                        if (mContact.trim().isNotEmpty()) {
                            // The ++i inside substring advances the loop, so each character is
                            // passed alone: a three-character name gives calls on ranges (0,1),
                            // (1,2) and (2,3), whose results are concatenated. A blank name leaves
                            // the string empty.
                            var i = 0
                            while (i < mContact.length) {
                                mContactPinYin +=
                                    BtHelper.getFirstLetter(mContact.substring(i, ++i)) //获取拼音首字母
                            }
                        }
                        // This concatenated string only feeds the log line below; grouping uses
                        // mContactLastPinYin.
                        mContactPinYin = mContactPinYin.uppercase(Locale.getDefault())
                        AppLogger.log("联系人拼音：$mContactPinYin")
                        // An entry whose name equals its phone number is filed under "#" whatever
                        // its first letter, which puts it in the group sent last.
                        if (contactBean.contactName == contactBean.contactPhone) {
                            //联系人=电话
                            mContactLastPinYin = "#" //不是联系人只是电话则做特定处理
                        }
                        //将同一首字母放到一个list中
                        val mTmpList: MutableList<ContactBean>
                        if (!mTreeMap.containsKey(mContactLastPinYin)) {
                            mTmpList = ArrayList()
                            mTmpList.add(contactBean)
                        } else {
                            // The stored value has the read-only List type, so the group is copied
                            // into a new mutable list, appended to and put back; input order is
                            // kept inside each group.
                            mTmpList =
                                (mTreeMap[mContactLastPinYin] as List<ContactBean>).toMutableList()
                            mTmpList.add(contactBean)
                        }
                        mTreeMap[mContactLastPinYin] = mTmpList
                    }
                    AppLogger.log("联系人分组：$mTreeMap")
                    //每包联系人个数，0 表示逐个发送
                    val count = DeviceConfig.getInstance().contactsPerPacket
                    val isMtu = count != 0
                    // These values are shared by the letter loop, the loop over other keys and the
                    // "#" loop: mContactByteArray holds encoded contacts not yet framed, current
                    // is the 1-based slot the next contact fills in the open batch, and
                    // mGroupIndex is the last index handed out.
                    var mContactByteArray = ByteArray(0)
                    var current = 1
                    var mGroupIndex = 0
                    //循环每一个分组，循环结束后 mLetter 为 'Z' 的下一个字符
                    var mLetter = 'A'
                    // 'A' to 'Z' is 26 passes; letters with no group are skipped.
                    while (mLetter <= 'Z') {
                        //获取大写字符
                        if (mTreeMap.containsKey(mLetter.toString())) {
                            AppLogger.log("遍历联系人：" + mTreeMap[mLetter.toString()])
                            val mList = mTreeMap[mLetter.toString()]
                            // Sorting works on this copy; the list stored in the map is not
                            // reordered.
                            val mResult: MutableList<ContactBean>? =
                                if (mList == null) null else mList.toMutableList()
                            //手动排序
                            if (mResult != null && !mResult.isEmpty()) {
                                // Exchange sort by uppercased name: for each k every later j is
                                // compared and swapped when the name at k sorts after it. Example
                                // ["bob","Al"]: k=0, j=1, "BOB" > "AL", so the list becomes
                                // ["Al","bob"]. Pairs where either name is null or empty are never
                                // swapped, and a single entry gives the empty range 0..-1.
                                for (k in 0..mResult.size - 2) {
                                    for (j in k + 1 until mResult.size) {
                                        val name1 =
                                            mResult[j].contactName
                                        val name2 =
                                            mResult[k].contactName
                                        if (!name1.isNullOrEmpty()
                                            && !name2.isNullOrEmpty()
                                            && name2.uppercase(Locale.getDefault()).compareTo(
                                                name1.uppercase(Locale.getDefault())
                                            ) > 0
                                        ) {
                                            //从小到大排序
                                            val temp = mResult[k]
                                            mResult[k] = mResult[j]
                                            mResult[j] = temp
                                        }
                                    }
                                }
                            }
                            if (mResult != null) {
                                //循环每一个联系人
                                var j = 0
                                for (contactBean in mResult) {
                                    // Each contact gets the running index, 1-based across all
                                    // groups, and groupId j, 0-based within its group: group A
                                    // with two contacts then group B with one gives indices 1, 2,
                                    // 3 and groupIds 0, 1, 0.
                                    val mContactInfo = ContactInfo()
                                    //设置联系人总数量
                                    mContactInfo.total = mTotal
                                    //设置联系人序号
                                    mContactInfo.index = ++mGroupIndex
                                    mContactInfo.name = (contactBean.contactName)

                                    mContactInfo.phoneNum = (contactBean.contactPhone)
                                    //设置分组名称
                                    mContactInfo.groupName =
                                        (mLetter.toString())
                                    mContactInfo.groupId = (j) //设置当前组编号

                                    // Batching path: each contact is encoded with packContactGroup
                                    // and appended to the pending bytes by copying both into a new
                                    // array.
                                    if (isMtu && count != 0) {
                                        val mCurrentBytes =
                                            WatchManager.commandFactory.packContactGroup(mContactInfo)
                                        val mTmpArray =
                                            ByteArray(mContactByteArray.size + mCurrentBytes.size)
                                        System.arraycopy(
                                            mContactByteArray,
                                            0,
                                            mTmpArray,
                                            0,
                                            mContactByteArray.size
                                        )
                                        System.arraycopy(
                                            mCurrentBytes,
                                            0,
                                            mTmpArray,
                                            mContactByteArray.size,
                                            mCurrentBytes.size
                                        )
                                        // Worked case with count 3 and mTotal 5: contacts 1 and 2
                                        // stay pending (current becomes 2, then 3); contact 3
                                        // finds current equal to count, so the three are framed
                                        // and queued and current resets to 1; contacts 4 and 5
                                        // fill slots 1 and 2, and since index 5 equals mTotal
                                        // those two are framed at once. With count 1 every contact
                                        // is framed alone.
                                        if (current < count) {
                                            current++
                                            if (mGroupIndex != mTotal) {
                                                //联系人没有发完
                                                mContactByteArray = mTmpArray
                                            } else {
                                                //发完了
                                                val mBytes = WatchManager.commandFactory.packFrame(
                                                    4,
                                                    98,
                                                    mTmpArray
                                                )
                                                // Reached when the contact carrying index mTotal
                                                // arrives before the batch is full, so the partial
                                                // batch is framed without waiting for more.
                                                wManager.contactQueue.offer(mBytes)
                                                mContactByteArray = ByteArray(0)
                                                current = 1
                                            }
                                        } else {
                                            //发送
                                            val mBytes = WatchManager.commandFactory.packFrame(
                                                4,
                                                98,
                                                mTmpArray
                                            )
                                            // A full batch is framed and the pending state reset,
                                            // so the next contact starts again at slot 1.
                                            wManager.contactQueue.offer(mBytes)
                                            mContactByteArray = ByteArray(0)
                                            current = 1
                                        }
                                    } else {
                                        // With count 0 each contact goes out as its own
                                        // packContact packet, with no framing step here.
                                        val mBytes =
                                            WatchManager.commandFactory.packContact(mContactInfo)
                                        wManager.contactQueue.offer(mBytes)
                                    }

                                    // j counts contacts within the current group and supplies the
                                    // groupId above.
                                    j++
                                }
                            }
                            // Removing each processed letter group leaves only non-letter keys for
                            // the loops that follow.
                            mTreeMap.remove(mLetter.toString()) //循环处理过的分组删除
                        }
                        mLetter++
                    }
                    AppLogger.log("联系人剩余：$mTreeMap")
                    // Keys left here are first-letter results outside A to Z; HashMap order
                    // decides their sequence, and these groups are sent unsorted in input order.
                    for (key in mTreeMap.keys) {
                        // Any key starting with "#" is skipped here; only the exact "#" key is
                        // sent, by the block after this loop.
                        if (key.startsWith("#")) {
                            continue
                        }
                        val mList = mTreeMap[key]
                        if (mList != null) {
                            //循环每一个联系人
                            var j = 0
                            for (contactBean in mList) {
                                val mContactInfo = ContactInfo()
                                //设置联系人总数量
                                mContactInfo.total = mTotal
                                //设置联系人序号
                                mContactInfo.index = ++mGroupIndex
                                mContactInfo.name = (contactBean.contactName)

                                mContactInfo.phoneNum = (contactBean.contactPhone)
                                //设置分组名称
                                mContactInfo.groupName =
                                    (mLetter.toString())
                                mContactInfo.groupId = (j) //设置当前组编号

                                // Same batching rules as the letter loop, and a batch left open by
                                // the last letter group keeps filling with these contacts.
                                if (isMtu && count != 0) {
                                    val mCurrentBytes =
                                        WatchManager.commandFactory.packContactGroup(mContactInfo)
                                    val mTmpArray =
                                        ByteArray(mContactByteArray.size + mCurrentBytes.size)
                                    System.arraycopy(
                                        mContactByteArray,
                                        0,
                                        mTmpArray,
                                        0,
                                        mContactByteArray.size
                                    )
                                    System.arraycopy(
                                        mCurrentBytes,
                                        0,
                                        mTmpArray,
                                        mContactByteArray.size,
                                        mCurrentBytes.size
                                    )
                                    if (current < count) {
                                        current++
                                        if (mGroupIndex != mTotal) {
                                            //联系人没有发完
                                            mContactByteArray = mTmpArray
                                        } else {
                                            //发完了
                                            val mBytes = WatchManager.commandFactory.packFrame(
                                                4,
                                                98,
                                                mTmpArray
                                            )
                                            wManager.contactQueue.offer(mBytes)
                                            mContactByteArray = ByteArray(0)
                                            current = 1
                                        }
                                    } else {
                                        //发送
                                        val mBytes = WatchManager.commandFactory.packFrame(
                                            4,
                                            98,
                                            mTmpArray
                                        )
                                        wManager.contactQueue.offer(mBytes)
                                        mContactByteArray = ByteArray(0)
                                        current = 1
                                    }
                                } else {
                                    val mBytes =
                                        WatchManager.commandFactory.packContact(mContactInfo)
                                    wManager.contactQueue.offer(mBytes)
                                }

                                j++
                            }
                        }
                    }
                    // The "#" group, contacts whose name equals their phone, is sent last, in
                    // input order and unsorted.
                    if (mTreeMap.containsKey("#")) {
                        //循环#
                        val mList = mTreeMap["#"]
                        if (mList != null) {
                            var j = 0
                            for (contactBean in mList) {
                                val mContactInfo = ContactInfo()
                                //设置联系人总数量
                                mContactInfo.total = mTotal
                                //设置联系人序号
                                mContactInfo.index = ++mGroupIndex
                                mContactInfo.name = (contactBean.contactName)

                                mContactInfo.phoneNum = (contactBean.contactPhone)
                                //设置分组名称
                                mContactInfo.groupName =
                                    (mLetter.toString())
                                mContactInfo.groupId = (j) //设置当前组编号

                                if (isMtu && count != 0) {
                                    val mCurrentBytes =
                                        WatchManager.commandFactory.packContactGroup(mContactInfo)
                                    val mTmpArray =
                                        ByteArray(mContactByteArray.size + mCurrentBytes.size)
                                    System.arraycopy(
                                        mContactByteArray,
                                        0,
                                        mTmpArray,
                                        0,
                                        mContactByteArray.size
                                    )
                                    System.arraycopy(
                                        mCurrentBytes,
                                        0,
                                        mTmpArray,
                                        mContactByteArray.size,
                                        mCurrentBytes.size
                                    )
                                    if (current < count) {
                                        current++
                                        if (mGroupIndex != mTotal) {
                                            //联系人没有发完
                                            mContactByteArray = mTmpArray
                                        } else {
                                            //发完了
                                            val mBytes = WatchManager.commandFactory.packFrame(
                                                4,
                                                98,
                                                mTmpArray
                                            )
                                            wManager.contactQueue.offer(mBytes)
                                            mContactByteArray = ByteArray(0)
                                            current = 1
                                        }
                                    } else {
                                        //发送
                                        val mBytes = WatchManager.commandFactory.packFrame(
                                            4,
                                            98,
                                            mTmpArray
                                        )
                                        wManager.contactQueue.offer(mBytes)
                                        mContactByteArray = ByteArray(0)
                                        current = 1
                                    }
                                } else {
                                    val mBytes =
                                        WatchManager.commandFactory.packContact(mContactInfo)
                                    wManager.contactQueue.offer(mBytes)
                                }

                                j++
                            }
                        }
                    }
                    // A batch still open after all groups is framed and queued here.
                    if (mContactByteArray.isNotEmpty()) {
                        val mBytes = WatchManager.commandFactory.packFrame(
                            4,
                            98,
                            mContactByteArray
                        )
                        wManager.contactQueue.offer(mBytes)
                        mContactByteArray = ByteArray(0)
                        current = 1
                    }
                }

                // flushContactQueue is called only after every packet of this save is queued,
                // including the single packet of the empty case.
                wManager.flushContactQueue()//发送
            }
            // The screen closes after a within-limit save whether or not a watch manager was
            // found.
            activity.finish()
        } else {
            // The limit is put into the string resource by replacing "%s" literally, not through
            // format arguments.
            activity.showToast(
                activity.getString(R.string.cantact_max_tip)
                    .replace("%s", activity.maxContacts.toString())
            )
        }
    }
}
