/*
 * Shows a scrollable grid of item buttons, seven per row, inside a window that starts hidden. An
 * Item listener registered in the constructor passes each item of every list it receives to
 * addItem. addItem reads a per-item properties resource, builds a 32x32 image button and, for
 * counted items, a count label. It then resizes the inner panel to whole rows so the scroll pane
 * can scroll it. The inner panel paints a grid of 36x36 translucent squares behind the buttons,
 * and its layout places each button and label by index on a 40x52 cell grid. removeItem drops the
 * most recently added item, and clicking any item button hides the window.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.Item;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import sora.gl.GLButton;
import sora.gl.GLComponent;
import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLImage;
import sora.gl.GLLabel;
import sora.gl.GLLayoutManager;
import sora.gl.GLScrollPane;
import sora.gl.GLWindow;
import sora.gl.renderer.GLButtonRenderer;

/*
 * ItemPanel
 *
 */
public final class ItemPanel extends GLWindow
{
    private GLContainer panel;
    /**
     * Sets both where the layout wraps and the panel width: 7 columns give 280 pixels.
     */
    private int columns = 7; // 一行のアイテムボタン数
    private int gap = 0;
    
    private List items = new ArrayList();
    /**
     * Keyed by item name, so for two items with the same name the later label replaces the earlier
     * one in the map.
     */
    private Map labels = new HashMap(); // アイテムの個数を表示するラベル
    
    private static final Color COLOR_RELEASED = new Color(1, 1, 1, 0.75f);
    private static final Color COLOR_DISABLED = new Color(0.3f, 0.3f, 0.3f, 0.75f);
    
    public ItemPanel()
    {
        setVisible(false);
        setBounds(50, 50, 240, 180);
        setBackground(MelnoMexDefs.TRANSLUCENT_COLOR_0);
        
        panel = new GLContainer()
        {
            public void paint(GLGraphics g)
            {
                g.setColor(MelnoMexDefs.TRANSLUCENT_COLOR_0);
                // Cells step 40 across and 52 down; the extra 12 pixels leave room for the count
                // label under each square.
                for (int y = gap; y < height; y += 40 + 12)
                {
                    for (int x = gap; x < width; x += 40)
                    {
                        g.fillRect(x + 2, y + 2, 36, 36);
                    }
                }
            }
        };
        
        panel.setLayout(new GLLayoutManager()
        {
            public void layoutContainer(GLContainer parent)
            {
                for (int i = 0; i < items.size(); i++)
                {
                    GLButton button = (GLButton)items.get(i);
                    // Index to cell: item 9 with 7 columns lands in column 2, row 1, so with gap 0
                    // its button sits at (84, 56).
                    int x = i % columns;
                    int y = i / columns;
                    button.setLocation(gap + x * 40 + 4, gap + y * 52 + 4);
                    
                    // ラベルを探す
                    GLLabel label = (GLLabel)labels.get(button.getName());
                    if (label != null)
                    {
                        // The label goes 39 pixels into the cell, just under the 36-pixel square.
                        label.setLocation(gap + x * 40 + 2, y * 52 + 39);
                    }
                }
            }
        });
        
        
        GLScrollPane scrollPane = new GLScrollPane();
        scrollPane.setBackground(MelnoMexDefs.TRANSLUCENT_COLOR_0);
        scrollPane.add(panel);
        
        setLayout(new GLLayoutManager()
        {
            public void layoutContainer(GLContainer parent)
            {
                // The scroll pane fills the window, while the panel inside keeps the size addItem
                // computes.
                scrollPane.setSize(parent.getWidth(), parent.getHeight());
            }
        });
        
        add(scrollPane);
        
        // アイテムが追加された時に呼び出される
        Item.addItemListener(new Item.Listener()
        {
            public void itemListChanged(List list)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    // Every list passed in is added in full, so an item delivered twice shows up
                    // twice.
                    addItem((Item)list.get(i));
                }
            }
        });
    }
    
    /**
     * アイテムをパネルに追加します。
     * @param	item	アイテム
     */
    private synchronized void addItem(Item item)
    {
        // プロパティファイルからアイテムの情報を読み込む
        Properties prop = new Properties();
        try
        {
            String name = item.getName();
            // Everything from '@' on is dropped for the resource lookup, so "foo@2" reads
            // /res/item/foo.properties, while the full name still becomes the button name.
            int atIndex = name.indexOf('@');
            if (atIndex != -1)
            {
                name = name.substring(0, atIndex);
            }
            InputStream in = getClass().getResourceAsStream("/res/item/" + name + ".properties");
            prop.load(in);
            in.close();
        }
        catch (Exception e)
        {
            // A missing or unreadable resource is printed and the item is skipped, leaving the
            // panel and both collections untouched.
            e.printStackTrace();
            return;
        }
        
        String image = prop.getProperty("image");
        // The first ten characters of the image property are dropped and "res/" is put in front to
        // form the image path.
        GLButton button = createImageButton("res/" + image.substring(10));
        button.setName(item.getName());
        items.add(button);
        panel.add(button);
        
        // 個数を表示するラベル
        if (item.getCount() != -1)
        {
            GLLabel label = new GLLabel();
            label.setSize(36, 10);
            label.setForeground(Color.WHITE);
            label.setBackground(MelnoMexDefs.TRANSLUCENT_COLOR_0);
            label.setFont(MelnoMexDefs.FONT_SMALL);
            label.setAntialiasEnabled(false);
            label.setText(String.valueOf(item.getCount()));
            labels.put(item.getName(), label);
            panel.add(label); // テキスト追加
        }
        
        // Rows round up: 8 items at 7 per row give 2 rows, so the panel becomes 280x104.
        int rows = items.size() / columns;
        if (items.size() % columns != 0)
        {
            // 端数の行も数える
            rows++;
        }
        panel.setSize(40 * columns + gap * 2, 52 * rows + gap * 2);
    }
    
    /**
     * 最後のアイテムを削除します。
     * 削除する対象がない場合は何もしないで終了します。
     */
    public synchronized void removeItem()
    {
        // Items come off in reverse order of addition; with none left this does nothing.
        if (items.size() > 0)
        {
            GLButton button = (GLButton)items.get(items.size() - 1);
            items.remove(button);
            panel.remove(button);
            
            // ラベルを探す
            GLLabel label = (GLLabel)labels.get(button.getName());
            if (label != null)
            {
                labels.remove(button.getName());
                panel.remove(label);
            }
            
            int rows = items.size() / columns;
            if (items.size() % columns != 0)
            {
                // 端数の行も数える
                rows++;
            }
            panel.setSize(40 * columns + gap * 2, 52 * rows + gap * 2);
        }
    }
    
    /**
     * パス名からイメージボタンを生成します。
     */
    private GLButton createImageButton(String path)
    {
        final GLImage image = getGLImage(path);
        GLButton button = new GLButton();
        button.setSize(32, 32);
        button.setFocusable(false);
        button.setRenderer(new GLButtonRenderer()
        {
            protected void drawReleased(GLComponent button, GLGraphics g)
            {
                drawButton(g, COLOR_RELEASED);
            }
            
            // Pointed and pressed states draw in plain white, shifted by one pixel. Released and
            // disabled states draw unshifted in translucent white or grey.
            protected void drawPointed(GLComponent button, GLGraphics g)
            {
                g.setColor(Color.WHITE);
                g.drawImage(image, -1, -1, 32, 32);
            }
            
            protected void drawPressed(GLComponent button, GLGraphics g)
            {
                g.setColor(Color.WHITE);
                g.drawImage(image, 1, 1, 32, 32);
            }
            
            protected void drawDisabled(GLComponent button, GLGraphics g)
            {
                drawButton(g, COLOR_DISABLED);
            }
            
            private void drawButton(GLGraphics g, Color color)
            {
                g.setColor(color);
                g.drawImage(image, 0, 0, 32, 32);
            }
        });
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Clicking an item only hides the panel; this listener does nothing else.
                setVisible(false);
            }
        });
        return button;
    }
}
