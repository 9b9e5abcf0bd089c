package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class MessageDialog extends OkCancelDialog {
    
    Icon errorIcon = new ImageIcon(MessageDialog.class.getResource("/images/icon32Error.gif"));
    Icon infoIcon = new ImageIcon(MessageDialog.class.getResource("/images/icon32Information.gif"));
    Icon warningIcon = new ImageIcon(MessageDialog.class.getResource("/images/icon32Warning.gif"));
    Icon questionIcon = new ImageIcon(MessageDialog.class.getResource("/images/icon32Question.gif"));
    
    private static final Dimension preferredSize = new Dimension(330, 200);
    
    JPanel contentPanel = new JPanel();
    BorderLayout contentLayout3 = new BorderLayout(10,0);
    JLabel iconLabel = new JLabel();
    ScrollPane scrollPane = new ScrollPane();
    JTextArea messageArea = new JTextArea();
    
    public MessageDialog(Dialog owner, String message, int messageType) {
        super(owner);
        initDialog();
        setMessageType(messageType);
        messageArea.setText(message);
    }
    
    public MessageDialog(Frame owner, String message, int messageType) {
        super(owner);
        initDialog();
        setMessageType(messageType);
        messageArea.setText(message);
    }
    
    private final void initDialog() {
        try {
            layoutButtons();
            bindListeners();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    private final void layoutButtons() {
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.setOpaque(false);
        contentPanel.setLayout(contentLayout3);
        iconLabel.setIcon(infoIcon);
        iconLabel.setVerticalAlignment(SwingConstants.TOP);
        
        messageArea.setEditable(false);
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);
        
        contentPanel.add(iconLabel, BorderLayout.WEST);
        contentPanel.add(scrollPane, BorderLayout.CENTER);
        scrollPane.getViewport().add(messageArea);
    }
    
    private final void bindListeners() {
        setCenterComponent(contentPanel);
        cancelButton.setVisible(false);
        messageArea.setFont(FontManager.getDefaultFont());
        ThemeParser themeParser = IconImages.getBrandConfig();
        if (themeParser != null) {
            scrollPane.setBorderColor(themeParser.getBaseComponentBorder());
        }
    }
    
    public final Dimension getPreferredSize() {
        return preferredSize;
    }
    
    private final void setMessageType(int messageType) {
        switch (messageType) {
            
            case 0:
                setTitle(UIRes.resources.getString("ERROR"));
                iconLabel.setIcon(errorIcon);
                break;
            
            case 1:
                setTitle(UIRes.resources.getString("INFORMATION"));
                iconLabel.setIcon(infoIcon);
                break;
            
            case 2:
                setTitle(UIRes.resources.getString("WARNING"));
                iconLabel.setIcon(warningIcon);
                break;
            
            case 3:
                setTitle(UIRes.resources.getString("QUESTION"));
                iconLabel.setIcon(questionIcon);
                break;
            
        }
    }

}
