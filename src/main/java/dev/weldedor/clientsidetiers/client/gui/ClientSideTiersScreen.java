/*
 * Shows a panel that lists the online players from the client's connection, filtered by a search
 * field, and lets the user pick one and give them a tier and an icon stored through
 * ClientSideTiersClient.TIERS. Picking a row copies that player's stored tier and icon into
 * editingTier and editingSymbol. The cycle buttons change only those two fields, and nothing is
 * stored until Save or Clear writes them back. Rendering rebuilds visiblePlayers every frame, and
 * clicks and scrolling index into that same list with the same 40 px row stride and scroll offset.
 * Saving or clearing the local player's own entry also calls publishOwnTier.
 */
package dev.weldedor.clientsidetiers.client.gui;

import com.mojang.authlib.GameProfile;

import dev.weldedor.clientsidetiers.client.ClientSideTiersClient;
import dev.weldedor.clientsidetiers.client.TierOption;
import dev.weldedor.clientsidetiers.client.TierSymbol;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_10799;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;

public final class ClientSideTiersScreen extends class_437 {
    /**
     * Colours are ARGB; the leading byte is alpha, so the panel colours are partly see-through
     * over the animated background.
     */
    private static final int PANEL = 0xDD101620;
    private static final int PANEL_LIGHT = 0xAA202A38;
    private static final int TEXT = 0xFFEFF4FF;
    private static final int SOFT = 0xFF9FAABA;

    private final class_437 parent;
    /**
     * The current filtered, name-sorted rows; a row's index times 40 minus scroll gives its
     * on-screen y in drawing and in click tests.
     */
    private final List<class_640> visiblePlayers = new ArrayList<>();

    private class_342 searchBox;
    private class_4185 previousTierButton;
    private class_4185 nextTierButton;
    private class_4185 previousSymbolButton;
    private class_4185 nextSymbolButton;
    private class_4185 saveButton;
    private class_4185 clearButton;
    /**
     * The picked row, or null when nothing is picked; every button is inactive while it is null.
     */
    private class_640 selected;
    /**
     * Unsaved edits for the picked player; they are shown in that player's row and in the preview
     * until saved.
     */
    private TierOption editingTier = TierOption.NONE;
    private TierSymbol editingSymbol = TierSymbol.NONE;
    /**
     * Pixel offset of the list, kept between 0 and the maximum worked out in the scroll handler.
     */
    private int scroll;

    public ClientSideTiersScreen(class_437 parent) {
        super(class_2561.method_43471("text.clientsidetiers.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int panelX = panelX();
        int panelY = 42;
        int panelW = panelW();
        // The editor strip sits a fixed 104 px above the bottom edge. The render and click methods
        // repeat this value, so they must change together.
        int editorY = field_22790 - 104;

        // The field spans the panel width less 14 px of padding on each side and accepts at most
        // 32 characters.
        searchBox = method_37063(new class_342(field_22793, panelX + 14, panelY + 16, panelW - 28, 22, class_2561.method_43471("text.clientsidetiers.search")));
        searchBox.method_1880(32);
        searchBox.method_47404(class_2561.method_43471("text.clientsidetiers.search"));
        // Typing resets scroll to 0 so a shorter filtered list is not left scrolled past its end.
        searchBox.method_1863(value -> {
            scroll = 0;
            refreshVisiblePlayers();
        });

        previousTierButton = method_37063(class_4185.method_46430(class_2561.method_43470("< Tier"), button -> cycleTier(false))
            .method_46434(panelX + 14, editorY + 58, 62, 20)
            .method_46431());
        nextTierButton = method_37063(class_4185.method_46430(class_2561.method_43470("Tier >"), button -> cycleTier(true))
            .method_46434(panelX + 80, editorY + 58, 62, 20)
            .method_46431());
        previousSymbolButton = method_37063(class_4185.method_46430(class_2561.method_43470("< Icon"), button -> cycleSymbol(false))
            .method_46434(panelX + 148, editorY + 58, 66, 20)
            .method_46431());
        nextSymbolButton = method_37063(class_4185.method_46430(class_2561.method_43470("Icon >"), button -> cycleSymbol(true))
            .method_46434(panelX + 218, editorY + 58, 66, 20)
            .method_46431());
        saveButton = method_37063(class_4185.method_46430(class_2561.method_43470("Save"), button -> saveSelected())
            .method_46434(panelX + 290, editorY + 58, 76, 20)
            .method_46431());
        clearButton = method_37063(class_4185.method_46430(class_2561.method_43470("Clear"), button -> clearSelected())
            .method_46434(panelX + panelW - 72, editorY + 58, 58, 20)
            .method_46431());

        // Each run of this method picks the first row, replacing any earlier selection and its
        // unsaved edits; with no players, selected stays as it was.
        refreshVisiblePlayers();
        if (!visiblePlayers.isEmpty()) {
            select(visiblePlayers.get(0));
        }
        syncButtons();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        drawBackground(context);

        int panelX = panelX();
        int panelY = 42;
        int panelW = panelW();
        int editorY = field_22790 - 104;

        // Two rectangles at different insets overlap to give the panel cut-in corners.
        context.method_25294(panelX + 4, panelY, panelX + panelW - 4, field_22790 - 22, PANEL);
        context.method_25294(panelX, panelY + 4, panelX + panelW, field_22790 - 26, PANEL);
        context.method_25294(panelX + 8, panelY + 8, panelX + panelW - 8, panelY + 10, 0xAA56B6FF);

        context.method_27535(field_22793, class_2561.method_43470("ClientSideTiers"), panelX + 14, 18, TEXT);
        context.method_51439(field_22793, class_2561.method_43470("Local labels, plus synced self tiers on modded servers"), panelX + 14, 30, SOFT, false);

        int listTop = panelY + 48;
        int listBottom = editorY - 10;
        drawPlayerList(context, mouseX, mouseY, listTop, listBottom, panelX + 14, panelW - 28);

        context.method_25294(panelX + 10, editorY, panelX + panelW - 10, editorY + 1, 0x6656B6FF);
        context.method_51439(field_22793, class_2561.method_43470("Selected tier"), panelX + 14, editorY + 12, TEXT, false);
        drawTierPreview(context, panelX + 110, editorY + 9);
        context.method_51439(field_22793, class_2561.method_43470("Icon"), panelX + 14, editorY + 31, TEXT, false);
        class_2561 iconPreview = editingSymbol.isSet()
            ? class_2561.method_43473().method_10852(editingSymbol.asText()).method_10852(class_2561.method_43470(" " + editingSymbol.label()))
            : class_2561.method_43470("None");
        context.method_27535(field_22793, iconPreview, panelX + 110, editorY + 29, editingSymbol.isSet() ? TEXT : SOFT);
        // The base call comes last so the buttons and search field draw over the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Widgets get the click first, so a press on a button or the search field never also
        // selects a row.
        if (super.method_25402(click, doubled)) {
            return true;
        }

        int x = panelX() + 14;
        int w = panelW() - 28;
        // same list origin as in rendering (panelY + 48)
        int listTop = 90;
        int rowH = 34;
        // Only a click inside the list's scissor (down to editorY - 10) selects a row.
        if (click.comp_4799() < listTop || click.comp_4799() > field_22790 - 114) {
            return false;
        }
        for (int i = 0; i < visiblePlayers.size(); i++) {
            // Hit areas are 34 px tall inside a 40 px stride, so a click in the 6 px gap between
            // rows selects nothing. With scroll 40, row 1 spans y 90 to 124.
            int y = listTop + i * 40 - scroll;
            if (click.comp_4798() >= x && click.comp_4798() <= x + w && click.comp_4799() >= y && click.comp_4799() <= y + rowH) {
                select(visiblePlayers.get(i));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Row height is 40 px and the visible span, list top to editorY - 10, is height - 204, never
        // less than 80. For example, 10 players at height 480 give 400 - 276 = 124.
        int maxScroll = Math.max(0, visiblePlayers.size() * 40 - Math.max(80, field_22790 - 204));
        // One wheel step of 1.0 moves the list 18 px; scrolling down lowers scroll toward 0 is
        // reversed here, since a negative amount adds to it, then the result is clamped. From
        // scroll 0 with a maximum of 124, seven steps down stop at 124, not 126.
        scroll = class_3532.method_15340(scroll - (int) (verticalAmount * 18.0), 0, maxScroll);
        return true;
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    private void drawPlayerList(class_332 context, int mouseX, int mouseY, int top, int bottom, int x, int w) {
        // Rebuilding here keeps the rows in step with players joining or leaving while the screen
        // is open.
        refreshVisiblePlayers();
        // Rows are clipped to the list area, and the clip is closed before the empty-list message
        // is drawn.
        context.method_44379(x, top, x + w, bottom);
        for (int i = 0; i < visiblePlayers.size(); i++) {
            class_640 entry = visiblePlayers.get(i);
            int y = top + i * 40 - scroll;
            // Rows wholly above or below the area are skipped; partly visible ones are drawn and
            // cut by the clip.
            if (y + 34 < top || y > bottom) {
                continue;
            }

            GameProfile profile = entry.method_2966();
            // The selection is matched by profile id, so it still highlights after visiblePlayers
            // is rebuilt.
            boolean isSelected = selected != null && selected.method_2966().id().equals(profile.id());
            TierOption shownTier = isSelected ? editingTier : ClientSideTiersClient.TIERS.getTier(profile.id());
            TierSymbol shownSymbol = isSelected ? editingSymbol : ClientSideTiersClient.TIERS.getSymbol(profile.id());

            boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + 34;
            context.method_25294(x, y, x + w, y + 34, isSelected ? 0xCC243044 : hover ? PANEL_LIGHT : 0x99192331);
            // A 3 px strip at the left edge is bright when a tier is set and dim otherwise.
            context.method_25294(x, y, x + 3, y + 34, shownTier.isSet() ? 0xFF56B6FF : 0x66747D8C);

            drawHead(context, entry, x + 9, y + 6);
            context.method_27535(field_22793, class_2561.method_43470(profile.name()), x + 38, y + 7, TEXT);
            context.method_51439(field_22793, previewText(shownTier, shownSymbol, class_2561.method_43470("preview")), x + 38, y + 20, shownTier.isSet() ? TEXT : SOFT, false);
        }
        context.method_44380();

        if (visiblePlayers.isEmpty()) {
            context.method_27535(field_22793, class_2561.method_43470("No online players found"), x + 10, top + 18, TEXT);
        }
    }

    private void drawHead(class_332 context, class_640 entry, int x, int y) {
        try {
            // Draws an 8x8 region of a 64x64 texture scaled to 22x22; the second call draws the
            // region at u 40 over the first.
            context.method_25302(class_10799.field_56883, entry.method_52810().comp_1626().comp_3627(), x, y, 8.0F, 8.0F, 22, 22, 8, 8, 64, 64);
            context.method_25302(class_10799.field_56883, entry.method_52810().comp_1626().comp_3627(), x, y, 40.0F, 8.0F, 22, 22, 8, 8, 64, 64);
        } catch (Exception ignored) {
            context.method_25294(x, y, x + 22, y + 22, 0xFF2F3542);
        }
    }

    private void drawTierPreview(class_332 context, int x, int y) {
        class_2561 preview = previewText(editingTier, editingSymbol, selectedName());
        context.method_27535(field_22793, preview, x, y, editingTier.isSet() || editingSymbol.isSet() ? TEXT : SOFT);
    }

    private class_2561 selectedName() {
        // "PlayerName" stands in as the preview name while nothing is picked.
        return class_2561.method_43470(selected == null ? "PlayerName" : selected.method_2966().name());
    }

    /**
     * A set tier builds the full prefix with the icon and name; an icon alone shows a prompt to
     * choose a tier; otherwise the text is "No tier".
     */
    private class_2561 previewText(TierOption tier, TierSymbol symbol, class_2561 name) {
        if (tier.isSet()) {
            return tier.asPrefix(symbol, name);
        }
        if (symbol.isSet()) {
            return class_2561.method_43473().method_10852(symbol.asText()).method_10852(class_2561.method_43470(" choose a tier"));
        }
        return class_2561.method_43470("No tier");
    }

    private void refreshVisiblePlayers() {
        // Before the client or its connection exists, or before the search field is built, the
        // list keeps its old contents.
        if (field_22787 == null || field_22787.method_1562() == null || searchBox == null) {
            return;
        }
        // Matching is a case-insensitive substring test, so an empty query keeps every player.
        String query = searchBox.method_1882().toLowerCase(Locale.ROOT);
        visiblePlayers.clear();
        field_22787.method_1562().method_2880().stream()
            .filter(entry -> entry.method_2966().name().toLowerCase(Locale.ROOT).contains(query))
            .sorted(Comparator.comparing(entry -> entry.method_2966().name().toLowerCase(Locale.ROOT)))
            .forEach(visiblePlayers::add);
    }

    private void select(class_640 entry) {
        selected = entry;
        // Reloads the stored values, so switching rows drops any unsaved edits to the previous
        // player.
        editingTier = ClientSideTiersClient.TIERS.getTier(entry.method_2966().id());
        editingSymbol = ClientSideTiersClient.TIERS.getSymbol(entry.method_2966().id());
        syncButtons();
    }

    private void cycleTier(boolean forward) {
        editingTier = forward ? editingTier.next() : editingTier.previous();
        syncButtons();
    }

    private void cycleSymbol(boolean forward) {
        editingSymbol = forward ? editingSymbol.next() : editingSymbol.previous();
        syncButtons();
    }

    private void saveSelected() {
        if (selected == null) {
            return;
        }
        // Stores the edited values even when the tier is unset, which is why the button then reads
        // "Save None".
        ClientSideTiersClient.TIERS.setTier(selected.method_2966(), editingTier, editingSymbol);
        publishIfSelectedSelf();
        syncButtons();
    }

    private void clearSelected() {
        if (selected == null) {
            return;
        }
        // The editing fields are reset as well, so the row and preview show the cleared state at
        // once.
        editingTier = TierOption.NONE;
        editingSymbol = TierSymbol.NONE;
        ClientSideTiersClient.TIERS.setTier(selected.method_2966(), TierOption.NONE, TierSymbol.NONE);
        publishIfSelectedSelf();
        syncButtons();
    }

    private void publishIfSelectedSelf() {
        // Compares the picked profile id with the id of field_1724; only a match publishes, and
        // any null along the way skips it.
        if (field_22787 != null && field_22787.field_1724 != null && selected != null && selected.method_2966().id().equals(field_22787.field_1724.method_5667())) {
            ClientSideTiersClient.publishOwnTier();
        }
    }

    /**
     * The null checks let this run before the buttons exist; it sets field_22763 on each button to
     * whether a player is picked.
     */
    private void syncButtons() {
        boolean active = selected != null;
        if (previousTierButton != null) {
            previousTierButton.field_22763 = active;
        }
        if (nextTierButton != null) {
            nextTierButton.field_22763 = active;
        }
        if (previousSymbolButton != null) {
            previousSymbolButton.field_22763 = active;
        }
        if (nextSymbolButton != null) {
            nextSymbolButton.field_22763 = active;
        }
        if (saveButton != null) {
            saveButton.field_22763 = active;
            saveButton.method_25355(class_2561.method_43470(editingTier.isSet() ? "Save" : "Save None"));
        }
        if (clearButton != null) {
            clearButton.field_22763 = active;
        }
    }

    private void drawBackground(class_332 context) {
        context.method_25296(0, 0, field_22789, field_22790, 0xFF081019, 0xFF172333);

        // Time advances one step per 45 ms; each of the 24 squares moves 2 to 4 px across and 1 to
        // 4 px down per step, wrapping at the edges.
        long time = System.currentTimeMillis() / 45L;
        for (int i = 0; i < 24; i++) {
            // Math.max(1, ...) keeps the modulus above zero when the width is 0. For i 4 at step
            // 100 and width 854, x is (268 + 300) % 854 = 568.
            int x = (int) ((i * 67L + time * (2 + (i % 3))) % Math.max(1, field_22789));
            int y = (int) ((i * 31L + time * (1 + (i % 4))) % Math.max(1, field_22790));
            context.method_25294(x, y, x + 2 + (i % 3), y + 2 + (i % 3), (i % 2 == 0) ? 0x6656B6FF : 0x66E8BA3A);
        }
    }

    private int panelX() {
        // Centres a 460 px panel but keeps a 14 px margin; width 854 gives 197, width 300 gives
        // 14.
        return Math.max(14, field_22789 / 2 - 230);
    }

    private int panelW() {
        // Caps the panel at 460 px and otherwise leaves 14 px on each side; width 300 gives 272.
        return Math.min(field_22789 - 28, 460);
    }
}
