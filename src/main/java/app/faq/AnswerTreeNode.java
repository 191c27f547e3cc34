/*
 * Holds the text of one answer. The TreeItemClass annotation links this class to AnswerItem as its
 * list item class.
 */
package app.faq;

import com.proxy.flash.vpn.home.item.AnswerItem;
import com.proxy.flash.vpn.location.view.treerecyclerview.annotation.TreeItemClass;

import org.jetbrains.annotations.NotNull;

@TreeItemClass(iClass = AnswerItem.class)
public final class AnswerTreeNode {

    @NotNull
    public String content = "";

}
