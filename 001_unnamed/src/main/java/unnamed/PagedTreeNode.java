package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

class PagedTreeNode extends DefaultMutableTreeNode {

    protected Icon icon;
    protected String text;
    protected boolean expandable;
    protected boolean visible;
    protected boolean enabled;
    protected boolean highlighted;
    protected boolean deleted;
    protected String statusText;
    // 1 = "next page" node, 2 = "previous page" node
    private int navigationKind;
    private int pageOffset;
    private int totalCount;
    protected boolean selected;
    protected ArrayList pendingItems;
    private boolean loading;
    private final RestoreDialog owner;


    public PagedTreeNode(RestoreDialog restoreDialog) {
        this.owner = restoreDialog;
        this.icon = null;
        this.text = "";
        this.expandable = false;
        this.visible = true;
        this.enabled = true;
        this.highlighted = false;
        this.deleted = false;
        this.statusText = "";
        this.navigationKind = 0;
        this.pageOffset = 0;
        this.totalCount = 0;
        this.selected = false;
        this.pendingItems = new ArrayList();
        this.loading = false;
    }

    public PagedTreeNode(RestoreDialog restoreDialog, Object object, Icon icon, String string, boolean bl, boolean bl2) {
        super(object);
        this.owner = restoreDialog;
        this.icon = null;
        this.text = "";
        this.expandable = false;
        this.visible = true;
        this.enabled = true;
        this.highlighted = false;
        this.deleted = false;
        this.statusText = "";
        this.navigationKind = 0;
        this.pageOffset = 0;
        this.totalCount = 0;
        this.selected = false;
        this.pendingItems = new ArrayList();
        this.loading = false;
        this.icon = icon;
        this.text = string;
        this.expandable = bl;
        this.visible = bl2;
        if (object instanceof ChecksumInfo) {
            this.deleted = ((ChecksumInfo)object).isCompressed();
            if (this.deleted) {
                this.statusText = "Deleted";
            }
        }
    }

    public PagedTreeNode(RestoreDialog restoreDialog, Object object, Icon icon, String string, boolean bl, boolean bl2, boolean bl3, boolean bl4) {
        this(restoreDialog, object, icon, string, bl, bl2);
        this.enabled = bl3;
        this.highlighted = bl4;
    }

    public final Icon getIcon() {
        return this.icon;
    }

    public final String toString() {
        return this.text;
    }

    public final boolean isExpandable() {
        return this.expandable;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    protected final void setNavigationKind(int kind) {
        this.navigationKind = kind;
    }

    public final int getNavigationKind() {
        return this.navigationKind;
    }

    public final boolean isDeleted() {
        return this.deleted;
    }

    public final boolean isPlaceholder() {
        return false;
    }

    public final boolean isIncluded() {
        String key = this.getKey();
        return key != null && !"".equals(key) ? !this.owner.restoreJob.isAllowedPath(key) : false;
    }

    protected final void setLoading(boolean bl) {
        this.loading = bl;
    }

    protected final boolean isLoading() {
        return this.loading;
    }

    protected final int encodeFlags(boolean incomplete, boolean utf8) {
        int flags = 0;
        int n = 0;
        if (incomplete) {
            n = utf8 ? 3 : 2;
        } else if (utf8) {
            n = 1;
        }
        return n;
    }

    protected final int computeFlags(String key) {
        return key != null && !"".equals(key) ? this.encodeFlags(this.owner.restoreJob.containsSelected(key), this.owner.restoreJob.isSelected(key)) : 0;
    }

    public final int getFlags() {
        return this.computeFlags(this.getKey());
    }

    public final String getKey() {
        if (this.getUserObject() != null && this.getUserObject() instanceof ChecksumInfo) {
            ChecksumInfo info = (ChecksumInfo)this.getUserObject();
            return new StringBuffer().append(info.getType()).append(info.getBackupSet()).append(info.getPath()).append(info.getKind()).toString();
        }
        return "";
    }

    public final String getStatusText() {
        return this.statusText;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean bl) {
        this.selected = bl;
    }

    protected final String getDisplayText(ChecksumInfo checksumInfo) {
        if (checksumInfo == null) {
            return "";
        }
        String string = FileUtil.getBaseFileName(checksumInfo.getType());
        if (!checksumInfo.isIncremental()) {
            return string;
        }
        return string;
    }

    protected final Icon getNodeIcon(ChecksumInfo checksumInfo, boolean bl) {
        Icon icon2 = null;
        Icon icon = icon2;
        if (bl) {
            icon = RestoreDialog.closedDirIcon;
        } else {
            File file = new File(checksumInfo.getType());
            icon2 = hm.getIconForFile(file);
            icon = icon2;
        }
        return icon;
    }

    public final void reload2() {
        this.removeAllChildren();
        this.pendingItems.clear();
        this.loadChildren();
        Enumeration enumeration = this.children();
        while (enumeration.hasMoreElements()) {
            PagedTreeNode node = (PagedTreeNode)enumeration.nextElement();
            node.addLoadMarker();
        }
    }

    protected final void loadChildren() {
        this.totalCount = 0;
        this.pageOffset = 0;
        Object[] objectArray = this.fetchPage();
        if (objectArray == null) {
            return;
        }
        ArrayList folders = new ArrayList();
        for (int i = 0; i < objectArray.length; ++i) {
            ++this.pageOffset;
            if (this.isLeafItem(objectArray[i])) {
                this.addItem(objectArray[i], true);
                continue;
            }
            folders.add(objectArray[i]);
        }
        for (int j = 0; j < folders.size(); ++j) {
            this.addItem(folders.get(j), false);
        }
        if (this.totalCount > this.pageOffset) {
            String string;
            int startIndex = this.pageOffset + 1;
            int endIndex = this.pageOffset + 1000;
            if (endIndex > this.totalCount) {
                endIndex = this.totalCount;
            }
            PagedTreeNode navNode = new PagedTreeNode(this.owner, null, RestoreDialog.nextIcon, string = new StringBuffer().append(UIRes.resources.getString("NEXT_PAGE")).append(" (").append(startIndex).append(" - ").append(endIndex).append("; ").append(UIRes.resources.getString("TOTAL")).append(": ").append(this.totalCount).append(")").toString(), false, false, false, false);
            navNode.setNavigationKind(1);
            this.add(navNode);
        }
    }

    protected final void addItem(Object object, boolean bl) {
        if (!(object instanceof ChecksumInfo)) {
            return;
        }
        ChecksumInfo checksumInfo = (ChecksumInfo)object;
        Icon icon = this.getNodeIcon(checksumInfo, bl);
        String string = this.getDisplayText(checksumInfo);
        boolean bl2 = true;
        if (bl && "".equals(this.owner.restoreJob.getBaseDir())) {
            bl2 = false;
        }
        PagedTreeNode node = new PagedTreeNode(this.owner, checksumInfo, icon, string, bl, bl2, true, false);
        if (!bl) {
            this.addPending(node);
        } else {
            this.add(node);
        }
    }

    public final void addLoadMarker() {
        if (!this.expandable) {
            return;
        }
        this.add(new PagedTreeNode(this.owner));
    }

    protected final Object[] fetchPage() {
        if (this.expandable && this.userObject instanceof ChecksumInfo) {
            Object[] objectArray = null;
            try {
                ArrayList list = new ArrayList();
                String string = ((ChecksumInfo)this.userObject).getType();
                this.totalCount = this.owner.restoreFileList.fillRestoreList(list, string, this.owner.restoreJob.getBaseDir(), this.pageOffset, 1000, "ALL");
                objectArray = list.toArray();
            }
            catch (Exception exception) {
                // a failed listing yields no page
            }
            return objectArray;
        }
        return null;
    }

    protected final boolean isLeafItem(Object object) {
        if (!(object instanceof ChecksumInfo)) {
            return false;
        }
        return !((ChecksumInfo)object).isIncremental();
    }

    protected final void addPending(PagedTreeNode node) {
        this.pendingItems.add(node);
    }

    protected final ArrayList getPendingItems() {
        return this.pendingItems;
    }

    protected final void refreshParent(int action) {
        TreeNode parentNode = this.getParent();
        if (!(parentNode instanceof PagedTreeNode)) {
            return;
        }
        PagedTreeNode parent = (PagedTreeNode)parentNode;
        if (action == 1) {
            parent.removeAllChildren();
            parent.getPendingItems().clear();
            parent.loadNextPage();
        } else if (action == 2) {
            int childCount = parent.getChildCount() + parent.getPendingItems().size();
            TreeNode lastNode = parent.getLastChild();
            if (lastNode instanceof PagedTreeNode && ((PagedTreeNode)lastNode).getNavigationKind() == 1) {
                --childCount;
            }
            TreeNode firstNode = parent.getFirstChild();
            if (firstNode instanceof PagedTreeNode && ((PagedTreeNode)firstNode).getNavigationKind() == 2) {
                --childCount;
            }
            parent.removeAllChildren();
            parent.getPendingItems().clear();
            parent.loadPreviousPage(childCount);
        }
        Enumeration enumeration = parent.children();
        while (enumeration.hasMoreElements()) {
            PagedTreeNode node2 = (PagedTreeNode)enumeration.nextElement();
            node2.addLoadMarker();
        }
        ((DefaultTreeModel)this.owner.backupTree.getModel()).reload(parent);
        ((FileTreeTableModel)this.owner.fileTable.getModel()).fireTableDataChanged();
    }

    protected final void loadNextPage() {
        if (this.pageOffset < 0 || this.pageOffset >= this.totalCount) {
            return;
        }
        if (this.pageOffset >= 1000) {
            int startIndex = this.pageOffset - 1000 + 1;
            int endIndex = this.pageOffset;
            String string = new StringBuffer().append(UIRes.resources.getString("PREVIOUS_PAGE")).append(" (").append(startIndex).append(" - ").append(endIndex).append("; ").append(UIRes.resources.getString("TOTAL")).append(": ").append(this.totalCount).append(")").toString();
            PagedTreeNode navNode = new PagedTreeNode(this.owner, null, RestoreDialog.previousIcon, string, false, false, false, false);
            navNode.setNavigationKind(2);
            this.add(navNode);
        }
        Object[] objectArray = this.fetchPage();
        if (objectArray == null) {
            return;
        }
        ArrayList folders = new ArrayList();
        for (int i = 0; i < objectArray.length; ++i) {
            ++this.pageOffset;
            if (this.isLeafItem(objectArray[i])) {
                this.addItem(objectArray[i], true);
                continue;
            }
            folders.add(objectArray[i]);
        }
        for (int j = 0; j < folders.size(); ++j) {
            this.addItem(folders.get(j), false);
        }
        if (this.pageOffset < this.totalCount) {
            String string;
            int startIndex = this.pageOffset + 1;
            int endIndex = this.pageOffset + 1000;
            if (endIndex > this.totalCount) {
                endIndex = this.totalCount;
            }
            PagedTreeNode navNode = new PagedTreeNode(this.owner, null, RestoreDialog.nextIcon, string = new StringBuffer().append(UIRes.resources.getString("NEXT_PAGE")).append(" (").append(startIndex).append(" - ").append(endIndex).append("; ").append(UIRes.resources.getString("TOTAL")).append(": ").append(this.totalCount).append(")").toString(), false, false, false, false);
            navNode.setNavigationKind(1);
            this.add(navNode);
        }
    }

    protected final void loadPreviousPage(int removedItemCount) {
        String string;
        if (this.pageOffset < 1000 || this.pageOffset > this.totalCount || removedItemCount < 1) {
            return;
        }
        int newPageOffet = this.pageOffset - removedItemCount - 1000;
        if (newPageOffet > 0) {
            int startIndex2 = newPageOffet - 1000 + 1;
            int endIndex2 = newPageOffet;
            string = new StringBuffer().append(UIRes.resources.getString("PREVIOUS_PAGE")).append(" (").append(startIndex2).append(" - ").append(endIndex2).append("; ").append(UIRes.resources.getString("TOTAL")).append(": ").append(this.totalCount).append(")").toString();
            PagedTreeNode navNode = new PagedTreeNode(this.owner, null, RestoreDialog.previousIcon, string, false, false, false, false);
            navNode.setNavigationKind(2);
            this.add(navNode);
        }
        this.pageOffset = newPageOffet;
        Object[] objectArray = this.fetchPage();
        if (objectArray == null) {
            return;
        }
        ArrayList folders = new ArrayList();
        for (int i = 0; i < objectArray.length; ++i) {
            ++this.pageOffset;
            if (this.isLeafItem(objectArray[i])) {
                this.addItem(objectArray[i], true);
                continue;
            }
            folders.add(objectArray[i]);
        }
        for (int j = 0; j < folders.size(); ++j) {
            this.addItem(folders.get(j), false);
        }
        if (this.pageOffset < this.totalCount) {
            String string2;
            int startIndex2 = this.pageOffset + 1;
            int endIndex2 = this.pageOffset + 1000;
            if (endIndex2 > this.totalCount) {
                endIndex2 = this.totalCount;
            }
            PagedTreeNode navNode = new PagedTreeNode(this.owner, null, RestoreDialog.nextIcon, string2 = new StringBuffer().append(UIRes.resources.getString("NEXT_PAGE")).append(" (").append(startIndex2).append(" - ").append(endIndex2).append("; ").append(UIRes.resources.getString("TOTAL")).append(": ").append(this.totalCount).append(")").toString(), false, false, false, false);
            navNode.setNavigationKind(1);
            this.add(navNode);
        }
    }

}
