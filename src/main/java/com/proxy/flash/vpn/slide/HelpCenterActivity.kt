/*
 * Builds a help screen that shows question-and-answer pairs from two string array resources as an
 * expandable tree. onCreate calls prepareQuestionData first and closes the screen if that yields
 * nothing. Otherwise it wires the back and contact buttons, attaches treeAdapter to the list and
 * hands the adapter items made from the question nodes. Each question holds a single answer, and
 * only the first question starts expanded.
 */
package com.proxy.flash.vpn.slide

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import app.faq.AnswerTreeNode
import app.faq.QuestionTreeNode
import com.proxy.flash.vpn.home.item.QuestionItem
import com.proxy.flash.vpn.home.view.WrapRecyclerView
import app.location.tree.listener.TreeRecyclerAdapter
import app.location.tree.item.TreeNode
import com.proxy.flash.vpn.location.view.treerecyclerview.adpater.TreeRecyclerType
import app.location.tree.item.ItemHelperFactory
import kotlinx.android.synthetic.main.activity_help_center.*

class HelpCenterActivity : DarkmagicAppCompatActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_help_center

    /**
     * 树形列表的adapter
     */
    private val treeAdapter: TreeRecyclerAdapter = TreeRecyclerAdapter(TreeRecyclerType.SHOW_EXPAND, this)

    /**
     * 树形控件
     */
    private lateinit var recyclerView: WrapRecyclerView


    // The back view closes this screen, while the contact view opens FeedbackActivity on top and
    // leaves this screen on the back stack.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_back -> finish()
            R.id.tv_contact -> {
                val intent = Intent(this, FeedbackActivity::class.java)
                startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Data is prepared before any view is bound, so a resource problem closes the screen
        // without touching the title, buttons or list.
        val rootNodeList = prepareQuestionData()
        if (rootNodeList == null || rootNodeList.isEmpty()) {
            finish()
            return
        }

        tv_bar_title.text = getString(R.string.help_center)

        view_back.setOnClickListener(this)
        tv_contact.setOnClickListener(this)

        recyclerView = findViewById<View>(R.id.rv_content) as WrapRecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = treeAdapter
        // Every created item is cast to QuestionItem holding a QuestionTreeNode, so any other item
        // type from the factory would throw ClassCastException in the loop below.
        val nodeList = ItemHelperFactory.createItems(rootNodeList, null)
        // Each row starts open or closed as its question says.
        nodeList.forEach { (it as QuestionItem).isExpand = (it.data as QuestionTreeNode).expanded }
        treeAdapter.getItemManager().setItems(nodeList)
    }

    // Returns one root node per question, or null after a short toast when either array is empty
    // or their lengths differ.
    private fun prepareQuestionData(): ArrayList<QuestionTreeNode>? {
        val rootNodeList = ArrayList<QuestionTreeNode>()

        val questionArray = resources.getStringArray(R.array.question)
        val answerArray = resources.getStringArray(R.array.answer)

        if (questionArray.isNullOrEmpty() || answerArray.isNullOrEmpty()) {
            Toast.makeText(this, "Local Src Error .", Toast.LENGTH_SHORT).show()
            return null
        }

        if (questionArray.size != answerArray.size) {
            Toast.makeText(this, "question not equal answer length .", Toast.LENGTH_SHORT).show()
            return null
        }

        // Pairs entries by index, so question i gets answer i as its only child; with three of
        // each, three roots result and only index 0 starts expanded. Every %s in both texts
        // becomes the app name.
        for (i in questionArray.indices) {
            val questionTreeNode = QuestionTreeNode()
            questionTreeNode.expanded = i == 0
            questionTreeNode.title = questionArray[i].replace("%s", getString(R.string.app_name))

            val answerList = ArrayList<AnswerTreeNode>()
            val answerTreeNode = AnswerTreeNode()
            answerTreeNode.content = answerArray[i].replace("%s", getString(R.string.app_name))
            answerList.add(answerTreeNode)
            questionTreeNode.answers = answerList

            rootNodeList.add(questionTreeNode)
        }

        return rootNodeList
    }

}
