/*
 * Browses a paged list of games fetched over HTTP, with a search by name, and sends an SMS either
 * to download the chosen game or to pass its link to a friend. mode drives the screen:
 * handleAction, pointerPressed and paint each branch on it, moving between the list (0), the
 * search field (1), the results (2), the chosen game's two options (3) and the friend's number
 * (4). onTextResponse appends a page of games to the active list and starts fetching icons, which
 * onBinaryResponse fills in one at a time. Follow-up work goes through Task objects marked by
 * runTask.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import Core.BaseScreen;
import Core.DeviceScreen;
import Core.NameField;
import Core.SoftKeys;

/**
 * "Other games" screen: the store's games listed from the game's server a page at a time, a
 * search by name, and a chosen game downloaded or sent to a friend by SMS.
 */
public final class GameScreen2 extends BaseScreen implements Runnable {
    /** Number the download SMS goes to. */
    private static final String DOWNLOAD_NUMBER = "8085";
    /** Entries asked for in one request. */
    private static final int PAGE = 5;

    /** Text drawn while a request is waiting. */
    public String statusText = "";
    /** 0 the store's list, 1 typing a search, 2 the search results, 3 a chosen game, 4 typing a phone number. */
    public int mode;
    /**
     * Half the view's width, measured from originX.
     */
    public int titleX;
    /** True while the search results, not the store's list, are shown. */
    public boolean useMessages;
    /**
     * The search text of mode 1.
     */
    public NameField nameInput;
    /**
     * The friend's number of mode 4; both fields share one rectangle, and each mode shows only one
     * of them.
     */
    public NameField phoneInput;
    /** offset: the first row shown. */
    public Scroll scroller = new Scroll();
    /** offset: the focused row. */
    public Scroll cursor = new Scroll();
    /**
     * The game chosen for mode 3, whose name and code go into the SMS texts.
     */
    public Game target;
    /**
     * update counts its state down each tick; while state is nonzero the next key only closes it.
     */
    public MessageBox messageBox = new MessageBox(this);
    /** ListRefreshTask and SearchTask. */
    public Task[] startTasks = {new Task(new ListRefreshTask(this)), new Task(new SearchTask(this))};
    /** ResetTask, SmsSuccessTask, SmsFailTask, SmsDownloadFailTask and SmsAppSentTask. */
    public Task[] timedTasks = {new Task(new ResetTask(this)), new Task(new SmsSuccessTask(this)), new Task(new SmsFailTask(this)),
        new Task(new SmsDownloadFailTask(this)), new Task(new SmsAppSentTask(this))};

    private HttpClient http = new HttpClient(this);
    /**
     * The store's games; activeList switches to messageList while useMessages is set.
     */
    private Vector nameList = new Vector();
    private Vector messageList = new Vector();
    /**
     * The totals that the first line of a response gives, for the store's list and the search
     * results.
     */
    private int nameLimit;
    private int messageLimit;
    /**
     * Set by sendRequest and cleared through setBusy; while set, reaching the end of the list asks
     * for nothing more and the friend SMS is not sent.
     */
    private boolean busy;
    /**
     * In mode 3: 0 download, 1 send to a friend.
     */
    private int option;
    private int rowHeight = 30;
    /**
     * How many rows of rowHeight fit; refreshLayout derives it from the view's height.
     */
    private int visibleRows;
    private Image backgroundImage;
    private Image backImage;
    /**
     * Handed from sendSms to run on the sending thread.
     */
    private String smsNumber;
    private String smsText;

    /**
     * One game of the store.
     */
    public static final class Game {
        public String name;
        public String code;
        public String iconPath;
        public Image icon;
    }

    /**
     * A scroll position.
     */
    public static final class Scroll {
        public int offset;
        public int target;

        public void setScroll(int offset, int target) {
            this.offset = offset;
            this.target = target;
        }

        public void reset() {
            this.setScroll(0, 0);
        }
    }

    /**
     * A task the screen asks for; the UpdateThread runs it.
     */
    public static final class Task {
        private final Core.Callback callback;
        /**
         * Set by runTask and cleared by load, so a callback runs once for each marking.
         */
        private boolean pending;

        Task(Core.Callback callback) {
            this.callback = callback;
        }

        /**
         * Runs the callback if it was asked for since the last load.
         */
        public void load() {
            // Clearing the flag before the callback lets the callback mark its own task again.
            if (this.pending) {
                this.pending = false;
                this.callback.execute();
            }
        }
    }

    private void runTask(Task task) {
        // Each request starts a new UpdateThread.
        task.pending = true;
        new UpdateThread(this).start();
    }

    public final void loadResources() {
        try {
            this.backgroundImage = Image.createImage("/mainmenu.png");
            this.backImage = Image.createImage("/bt_back.png");
        } catch (IOException e) {
            System.out.println("Load image fail " + e.toString());
        }
        // The fields must exist before refreshLayout sizes them.
        this.nameInput = new NameField("", 12, 0);
        this.phoneInput = new NameField("", 12, 0);
        this.refreshLayout();
        this.statusText = "... vui lòng đợi ...";
        // The first request asks for one page (five games) of the store's list from its start,
        // with id 0.
        sendRequest(this, (short) 0, 1);
    }

    public final void releaseResources() {
        this.http.clear();
        this.backgroundImage = null;
        this.backImage = null;
        // Hides the keyboard so that the next screen does not inherit typing mode.
        DeviceScreen.canvas.hideKeyboard();
    }

    public final void refreshLayout() {
        this.titleX = this.width >> 1;
        // A 320 px view gives (320 - 100) / 30 = 7 rows.
        this.visibleRows = (this.height - 100) / this.rowHeight;
        this.nameInput.setBounds(this.originX + 20, this.originY + 60, this.width - 40, 25, 11154176);
        this.phoneInput.setBounds(this.originX + 20, this.originY + 60, this.width - 40, 25, 11154176);
        this.messageBox.layout();
    }

    public final void layoutTouchButtons() {
        // On a display taller than 320 px the button sits 30 px above the bottom of the centred
        // 320 px view (height 400 gives 40 + 290 = 330); otherwise 30 px above the display's
        // bottom.
        int posY = DeviceScreen.height > 320 ? (DeviceScreen.height - 320) / 2 + 320 - 30 : DeviceScreen.height - 30;
        // Button 3 is 70 by 30 at the view's right edge and answers the right soft key (side 1).
        SoftKeys.registerButton(3, this.originX + this.width - 70, posY, 70, 30, 1);
    }

    static void setBusy(GameScreen2 screen, boolean busy) {
        screen.busy = busy;
        // Clearing busy also clears the status line.
        if (!busy) {
            screen.statusText = "";
        }
    }

    static void setSearching(GameScreen2 screen, boolean searching) {
        screen.useMessages = searching;
    }

    static Vector getNameList(GameScreen2 screen) {
        return screen.nameList;
    }

    static Vector getMessageList(GameScreen2 screen) {
        return screen.messageList;
    }

    static int getNameLimit(GameScreen2 screen) {
        return screen.nameLimit;
    }

    static int getMessageLimit(GameScreen2 screen) {
        return screen.messageLimit;
    }

    static int getBoxStyle(GameScreen2 screen) {
        return 0xFFF4C0;
    }

    private Vector activeList() {
        return this.useMessages ? this.messageList : this.nameList;
    }

    /**
     * Asks the server for the next pages of the active list: the store's, or the search's.
     */
    static void sendRequest(GameScreen2 screen, short id, int pages) {
        // start is the active list's size, so each request continues where the list ends: with
        // seven games loaded, "/?ctrl=listgame&start=7&count=5"; a first search for "ab c" is
        // "/?ctrl=search&name=ab%20c&start=0&count=5".
        String key = "/?ctrl=" + (screen.useMessages ? "search&name=" + encode(screen.nameInput.getText().trim()) + "&" : "listgame&")
                + "start=" + screen.activeList().size() + "&count=" + pages * PAGE;
        setBusy(screen, true);
        screen.http.requestHighscore(0, id, key);
    }

    private static String encode(String text) {
        StringBuffer encoded = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') {
                encoded.append(c);
            } else {
                // Anything but a letter or digit becomes %XX of its low byte; OR-ing 0x100 forces
                // three hex digits so substring(1) keeps a leading zero, as in a newline (10)
                // becoming "%0a".
                encoded.append('%').append(Integer.toHexString(0x100 | c & 0xFF).substring(1));
            }
        }
        return encoded.toString();
    }

    /**
     * A page of the list: the total on the first line, then one game a line as
     * name|code|icon path. A null text is a failed request.
     */
    public final void onTextResponse(short id, String text) {
        if (text != null) {
            String[] lines = GameUtil.split(text.trim(), "\n");
            // The total is kept for whichever list is active.
            int total = Integer.parseInt(lines[0].trim());
            if (this.useMessages) {
                this.messageLimit = total;
            } else {
                this.nameLimit = total;
            }
            for (int i = 1; i < lines.length; i++) {
                String[] fields = GameUtil.split(lines[i].trim(), "|");
                // A line without exactly three fields is skipped.
                if (fields.length == 3) {
                    Game game = new Game();
                    game.name = fields[0];
                    game.code = fields[1];
                    game.iconPath = fields[2];
                    this.activeList().addElement(game);
                }
            }
            this.requestIcon();
        }
        // ResetTask is marked after every response, including a failed one.
        this.runTask(this.timedTasks[0]);
    }

    private void requestIcon() {
        Vector list = this.activeList();
        for (int i = 0; i < list.size(); i++) {
            Game game = (Game) list.elementAt(i);
            // Asks for only the first missing icon; onBinaryResponse asks for the next, so icons
            // load one after another.
            if (game.icon == null && game.iconPath != null) {
                // Row i gets id i + 1, leaving 0, the id of loadResources' list request.
                this.http.requestMessage((short) (i + 1), HttpClient.baseUrl() + game.iconPath);
                return;
            }
        }
    }

    /**
     * The icon of row id - 1 of the active list.
     */
    public final void onBinaryResponse(short id, byte[] data) {
        Vector list = this.activeList();
        // An id outside the list stores nothing but still moves on to the next icon.
        if (id >= 1 && id <= list.size()) {
            Game game = (Game) list.elementAt(id - 1);
            // The path is dropped before decoding, so an icon that fails to decode is not asked
            // for again.
            game.iconPath = null;
            try {
                game.icon = Image.createImage(data, 0, data.length);
            } catch (Exception e) {
                System.out.println("Icon fail " + e.toString());
            }
        }
        this.requestIcon();
    }

    /**
     * Sends the SMS that mode asks for, on a thread of its own.
     */
    public final void run() {
        boolean sent;
        try {
            MessageConnection connection = (MessageConnection) Connector.open("sms://" + this.smsNumber);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(this.smsText);
            connection.send(message);
            connection.close();
            sent = true;
        } catch (Exception e) {
            System.out.println("Send SMS fail " + e.toString());
            sent = false;
        }
        // mode is read after the send: 4 means the friend SMS. The task picked is 4 (sent) or 2
        // (failed) for a friend, and 1 (sent) or 3 (failed) for a download.
        boolean toFriend = this.mode == 4;
        // Returns to the results or the store's list, whichever the game was chosen from.
        this.mode = this.useMessages ? 2 : 0;
        DeviceScreen.canvas.hideKeyboard();
        this.runTask(this.timedTasks[toFriend ? (sent ? 4 : 2) : (sent ? 1 : 3)]);
    }

    private void sendSms(String number, String text) {
        this.smsNumber = number;
        this.smsText = text;
        // The send runs on its own thread, away from the game loop and the input callbacks.
        new Thread(this).start();
    }

    public final void update() {
        if (this.messageBox.state > 0) {
            this.messageBox.state--;
        }
        Vector list = this.activeList();
        // Keeps the focused row inside the window: with 7 rows, scroller at 0 and cursor at 7,
        // scroller becomes 1.
        if (this.cursor.offset < this.scroller.offset) {
            this.scroller.offset = this.cursor.offset;
        } else if (this.cursor.offset >= this.scroller.offset + this.visibleRows) {
            this.scroller.offset = this.cursor.offset - this.visibleRows + 1;
        }
        // Pulls a cursor past the end back to the last row; an empty list leaves it alone.
        if (this.cursor.offset >= list.size() && list.size() > 0) {
            this.cursor.offset = list.size() - 1;
        }
    }

    public final void handleAction(int code) {
        if (this.messageBox.state != 0) {
            // A key first closes the message.
            this.messageBox.state = 0;
            return;
        }
        Vector list = this.activeList();
        // In the text modes 18 confirms, 17 and 19 cancel, 20 deletes through the field's code 16,
        // and other codes go to the field, which ignores those of 20 and below except 16.
        if (this.mode == 1 || this.mode == 4) {
            NameField input = this.mode == 1 ? this.nameInput : this.phoneInput;
            if (code == 18) {
                if (this.mode == 1) {
                    DeviceScreen.canvas.hideKeyboard();
                    this.runTask(this.startTasks[1]);
                } else if (!this.busy) {
                    // Sends the game's name and its download link to the typed number, trimmed.
                    this.sendSms(input.getText().trim(), "Game " + this.target.name + ": " + HttpClient.baseUrl() + "/?ctrl=download&code=" + this.target.code);
                }
            } else if (code == 17 || code == 19) {
                // Cancelling the search returns to the list it came from; cancelling the number
                // returns to the chosen game.
                this.mode = this.mode == 1 ? (this.useMessages ? 2 : 0) : 3;
                DeviceScreen.canvas.hideKeyboard();
            } else if (code == 20) {
                input.keyPressed(16);
            } else {
                input.keyPressed(code);
            }
        } else if (this.mode == 3) {
            if (code == 12 || code == 13) {
                // Up and down toggle between the two options.
                this.option = 1 - this.option;
            } else if (code == 18 && this.option == 0) {
                // Option 0 texts "DL" and the game's code to DOWNLOAD_NUMBER.
                this.sendSms(DOWNLOAD_NUMBER, "DL " + this.target.code);
            } else if (code == 18) {
                this.mode = 4;
                // Option 1 opens an empty, focused number field.
                this.phoneInput.setText("");
                this.phoneInput.focused = true;
                DeviceScreen.canvas.showKeyboard();
            } else if (code == 17 || code == 20) {
                this.mode = this.useMessages ? 2 : 0;
            }
        } else if (code == 12 && this.cursor.offset > 0) {
            // The remaining branches apply to modes 0 and 2.
            this.cursor.offset--;
        } else if (code == 13) {
            if (this.cursor.offset < list.size() - 1) {
                // Down at the last loaded row instead asks for the next page.
                this.cursor.offset++;
            } else if (!this.busy) {
                // The end of the list asks for more.
                this.runTask(this.startTasks[0]);
            }
        } else if (code == 18 && this.cursor.offset < list.size()) {
            this.target = (Game) list.elementAt(this.cursor.offset);
            // The option starts at download whenever a game is chosen.
            this.option = 0;
            this.mode = 3;
        } else if (code == 19 && this.mode == 0) {
            // The left soft key opens the search only from the store's list.
            this.mode = 1;
            this.nameInput.focused = true;
            DeviceScreen.canvas.showKeyboard();
        } else if (code == 17 || code == 20 || code == 19) {
            // Back from the results returns to the store's list at its top; back from the store's
            // list leaves for screen 2.
            if (this.mode == 2) {
                this.useMessages = false;
                this.mode = 0;
                this.cursor.reset();
                this.scroller.reset();
            } else {
                BaseScreen.setScreen((short) 2);
            }
        }
    }

    public final void onSoftKey(int id, int x, int y) {
        // Any soft key acts as action 20.
        this.handleAction(20);
    }

    public final void pointerPressed(int x, int y, int id) {
        // Rows start 60 px below originY, 30 px each: y = originY + 125 gives row 2. Touching the
        // focused row chooses it and another row moves the focus there.
        int row = (y - this.originY - 60) / this.rowHeight;
        if ((this.mode == 0 || this.mode == 2) && y >= this.originY + 60 && row < this.visibleRows) {
            if (this.scroller.offset + row == this.cursor.offset) {
                this.handleAction(18);
            } else if (this.scroller.offset + row < this.activeList().size()) {
                this.cursor.offset = this.scroller.offset + row;
            }
        } else if (this.mode == 3 && y >= this.originY + 100 && y < this.originY + 160) {
            // Option rows are 30 px from originY + 100: 100-129 picks 0 and 130-159 picks 1.
            this.option = (y - this.originY - 100) / 30;
            this.handleAction(18);
        } else if (y < this.originY + 40) {
            // A tap in the top strip sends 19 in the store's list and 18 otherwise.
            this.handleAction(this.mode == 0 ? 19 : 18);
        }
    }

    /**
     * A box of width w and height h in the colour of style, with rounded corners of arcWidth by
     * arcHeight and a border when framed.
     */
    static void drawBox(GameScreen2 screen, Graphics g, int x, int y, int w, int h, int style, int arcWidth, int arcHeight,
            int shadowX, int shadowY, int border, int borderColour, int innerArcWidth, int innerArcHeight, boolean framed) {
        g.setColor(0x333333);
        // The shadow is offset by a third of shadowX and shadowY.
        g.fillRoundRect(x + shadowX / 3, y + shadowY / 3, w, h, arcWidth, arcHeight);
        g.setColor(style);
        g.fillRoundRect(x, y, w, h, arcWidth, arcHeight);
        if (framed) {
            g.setColor(borderColour);
            // The frame is inset by border / 10 on each side: border 20 gives a 2 px inset and a
            // frame 4 px smaller.
            g.drawRoundRect(x + border / 10, y + border / 10, w - border / 5, h - border / 5, innerArcWidth, innerArcHeight);
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, DeviceScreen.width, DeviceScreen.height);
        // Anchor 3 is HCENTER | VCENTER, so the image is centred on the display.
        g.drawImage(this.backgroundImage, DeviceScreen.width >> 1, DeviceScreen.height >> 1, 3);
        BaseScreen.drawLabel(g, this.mode == 2 ? "Kết quả tìm kiếm" : "Game khác", this.originX + this.titleX, this.originY + 10, 2, 16777215);
        BaseScreen.drawText(g, this.mode == 0 ? "[Tìm kiếm]" : "", this.originX + 5, this.originY + 10, 0, 16764159);
        Vector list = this.activeList();
        if (this.mode == 1 || this.mode == 4) {
            BaseScreen.drawTextOutlined(g, this.mode == 1 ? "Tên game:" : "Số điện thoại:", this.originX + 20, this.originY + 40, 0, 16777215);
            (this.mode == 1 ? this.nameInput : this.phoneInput).paint(g);
        } else if (this.mode == 3) {
            BaseScreen.drawTextOutlined(g, this.target.name, this.originX + this.titleX, this.originY + 60, 2, 16777215);
            String[] options = {"Tải game", "Gửi cho bạn bè"};
            for (int i = 0; i < 2; i++) {
                BaseScreen.drawText(g, options[i], this.originX + this.titleX, this.originY + 105 + i * 30, 2, i == this.option ? 16776960 : 16777215);
            }
        } else {
            // Only rows from scroller.offset up to visibleRows or the list's end are drawn; the
            // focused row gets a highlight, the icon sits at the left and the name starts 44 px
            // in.
            for (int row = 0; row < this.visibleRows && this.scroller.offset + row < list.size(); row++) {
                Game game = (Game) list.elementAt(this.scroller.offset + row);
                int rowY = this.originY + 60 + row * this.rowHeight;
                if (this.scroller.offset + row == this.cursor.offset) {
                    g.setColor(0x335577);
                    g.fillRect(this.originX + 10, rowY, this.width - 20, this.rowHeight - 2);
                }
                if (game.icon != null) {
                    g.drawImage(game.icon, this.originX + 14, rowY + this.rowHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                }
                BaseScreen.drawText(g, game.name, this.originX + 44, rowY + 7, 0, 16777215);
            }
        }
        // The status line sits 50 px above the view's bottom.
        BaseScreen.drawText(g, this.statusText, this.originX + this.titleX, this.originY + this.height - 50, 2, 16777215);
        SoftKeys.drawButton(g, 3, this.backImage);
        this.messageBox.paint(g);
    }
}
