/*
 * Holds one question for a tree list: its title, its answers as child nodes (possibly null) and
 * whether it is expanded. The annotation links it to QuestionItem.
 */
package app.faq;

import com.proxy.flash.vpn.home.item.QuestionItem;
import com.proxy.flash.vpn.location.view.treerecyclerview.annotation.TreeItemClass;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@TreeItemClass(iClass = QuestionItem.class)
public final class QuestionTreeNode {

    @NotNull
    public String title = "";
    @Nullable
    public List<AnswerTreeNode> answers;
    public boolean expanded;
}
