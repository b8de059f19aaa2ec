/*
 * Draws a translucent header strip with a thin darker band along its bottom edge and one label
 * that shows the current lot. The panel registers itself with LotInformation in the constructor,
 * so each lotInformationChanged callback rebuilds the label text. The text holds the zone, the
 * one-based coordinates and then either the community-house marker or the owner's name.
 * Double-clicking the panel asks the system to restore the default frame size.
 */
package melnomex.v4.gui;

import melnomex.v4.system.MelnoMexDefs;
import melnomex.v4.system.MelnoMexSystem;
import melnomex.v4.system.LotInformation;
import melnomex.v4.system.ZoneManager;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sora.gl.GLContainer;
import sora.gl.GLGraphics;
import sora.gl.GLLabel;

/*
 * ヘッドパネル
 *
 */
public final class HeadPanel extends GLContainer implements LotInformation.Listener
{
    private GLLabel information = new GLLabel("", 1);
    
    private static final Color SHADOW = new Color(0, 0, 0, 0.3f);
    
    public HeadPanel()
    {
        // The label starts 40 pixels from the left and is 512 wide by 16 tall.
        information.setBounds(40, 2, 512, 16);
        information.setForeground(Color.WHITE);
        information.setShadowColor(Color.DARK_GRAY);
        information.setFont(MelnoMexDefs.FONT_BOLD);
        information.setAntialiasEnabled(false);
        add(information);
        // Registration happens as the panel is built, so updates arrive from then on; nothing here
        // unregisters it.
        LotInformation.addLotInformationListener(this);
        
        addMouseListener(new MouseAdapter()
        {            
            public void mouseClicked(MouseEvent e)
            {
                // ダブルクリックでデフォルトサイズに戻す
                if (e.getClickCount() == 2)
                {
                    MelnoMexSystem.INSTANCE.setDefaultFrameSize();
                }
            }
        });
        
    }
    
    protected void prePaint(GLGraphics g)
    {
        g.setColor(MelnoMexDefs.TRANSLUCENT_COLOR_0);
        g.fillRect(0, 0, width, height);
        g.setColor(SHADOW);
        // The 2-pixel band at height - 2 draws a shadow line over the background fill.
        g.fillRect(0, height - 2, width, 2);
    }
    
    /**
     * @see melnomex.v4.system.LotInformation.Listener#lotInformationChanged(melnomex.v4.system.LotInformation)
     */
    public void lotInformationChanged(LotInformation info)
    {
        // 区画情報が変更された
        String owner = info.getOwner();
        StringBuffer buf = new StringBuffer();
        buf.append(ZoneManager.toJapanese(info.getZone())).append(' ');
        // Coordinates are shown one-based, so a lot at x 0, y 4 displays as "1-5".
        buf.append(info.getX() + 1).append('-').append(info.getY() + 1);
        // The community-house text takes precedence over the owner. When neither applies, only the
        // zone and coordinates appear.
        if (info.isCommunityHouse())
        {
            buf.append("     コミュニティハウス");
        }
        else if (owner != null)
        {
            buf.append("     ").append(owner).append("さんの土地");
        }
        information.setText(buf.toString());
    }
}
