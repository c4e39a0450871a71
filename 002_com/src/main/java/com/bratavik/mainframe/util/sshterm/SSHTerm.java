package com.bratavik.mainframe.util.sshterm;

import com.bratavik.server.msp.Command;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A terminal of 80 by 24 characters on the shell of a JSch session: what the keyboard types goes
 * to the shell, and the shell's output is drawn with the VT100 controls a shell prompt and line
 * editing use (cursor moves, erasing, scrolling; colours and modes are ignored).
 */
public class SSHTerm extends JPanel implements Term, KeyListener, Runnable {

    private static final Logger _logger = Logger.getLogger(SSHTerm.class.getName());
    private static Command[] commands;

    private static final int COLUMNS = 80;
    private static final int ROWS = 24;

    private final char[][] _screen = new char[ROWS][COLUMNS];
    private int _column;
    private int _row;
    private Color _fground = Color.white;
    private Color _bground = Color.black;
    private final Font _font = new Font(Font.MONOSPACED, Font.PLAIN, 14);
    private final int _charWidth;
    private final int _charHeight;
    private final int _charAscent;

    private Session _session;
    private ChannelShell _channel;
    private InputStream _in;
    private OutputStream _out;
    private Container _frame;
    private JDialog _dialog;

    /**
     * Logs in with the password and opens the shell; a refused login or an unreachable host
     * throws.
     */
    public SSHTerm(String host, int port, String user, String password) throws JSchException, IOException {
        FontMetrics fm = getFontMetrics(_font);
        _charWidth = fm.charWidth('@');
        _charHeight = fm.getHeight();
        _charAscent = fm.getAscent();
        setPreferredSize(new Dimension(getTermWidth(), getTermHeight()));
        setFocusable(true);
        setFocusTraversalKeysEnabled(false);
        addKeyListener(this);
        clear();

        _session = new JSch().getSession(user, host, port);
        _session.setUserInfo(new MyUserInfo(password));
        _session.setPassword(password);
        _session.connect(30000);
        _channel = (ChannelShell)_session.openChannel("shell");
        _channel.setPtyType("vt100", COLUMNS, ROWS, getTermWidth(), getTermHeight());
        _in = _channel.getInputStream();
        _out = _channel.getOutputStream();
        _channel.connect(30000);
        Thread reader = new Thread(this, "SSHTerm " + host);
        reader.setDaemon(true);
        reader.start();
    }

    public static Command[] getCommands() {
        return commands;
    }

    public static void setCommands(Command[] c) {
        commands = c;
    }

    public int getTermWidth() {
        return COLUMNS * _charWidth;
    }

    public int getTermHeight() {
        return ROWS * _charHeight;
    }

    public void setFrame(Container frame) {
        _frame = frame;
    }

    public void setDialog(JDialog dialog) {
        _dialog = dialog;
        requestFocusInWindow();
    }

    public JMenuBar getJMenuBar() {
        JMenuBar bar = new JMenuBar();
        JMenu menu = new JMenu("Terminal");
        JMenuItem close = new JMenuItem("Close");
        close.addActionListener(e -> {
            close();
            if (_dialog != null) {
                _dialog.dispose();
            }
        });
        menu.add(close);
        bar.add(menu);
        return bar;
    }

    public void close() {
        if (_channel != null) {
            _channel.disconnect();
        }
        if (_session != null) {
            _session.disconnect();
        }
    }

    public boolean isConnected() {
        return _channel != null && _channel.isConnected();
    }

    /** Reads the shell's output until it ends, then closes the terminal's dialog. */
    public void run() {
        byte[] buf = new byte[1024];
        try {
            int n;
            while ((n = _in.read(buf)) >= 0) {
                final byte[] data = new byte[n];
                System.arraycopy(buf, 0, data, 0, n);
                synchronized (_screen) {
                    for (int i = 0; i < n; i++) {
                        emulate(data[i] & 0xff);
                    }
                }
                repaint();
            }
        } catch (IOException e) {
            _logger.debug("shell closed", e);
        }
        close();
        if (_dialog != null) {
            SwingUtilities.invokeLater(() -> _dialog.dispose());
        }
    }

    // --- VT100 emulation ---

    private int _state; // 0 text, 1 after ESC, 2 in a CSI sequence
    private final StringBuilder _params = new StringBuilder();

    private void emulate(int c) {
        if (_state == 1) {
            _state = c == '[' ? 2 : 0;
            _params.setLength(0);
            return;
        }
        if (_state == 2) {
            if ((c >= '0' && c <= '9') || c == ';' || c == '?') {
                _params.append((char)c);
            } else {
                _state = 0;
                control(c);
            }
            return;
        }
        switch (c) {
            case 27: _state = 1; break;
            case '\r': _column = 0; break;
            case '\n': lineFeed(); break;
            case '\b': if (_column > 0) _column--; break;
            case '\t': _column = Math.min(COLUMNS - 1, (_column / 8 + 1) * 8); break;
            case 7: beep(); break;
            default:
                if (c >= 32) {
                    if (_column >= COLUMNS) {
                        _column = 0;
                        lineFeed();
                    }
                    _screen[_row][_column++] = (char)c;
                }
        }
    }

    private void lineFeed() {
        if (_row == ROWS - 1) {
            scroll_area(0, 1, COLUMNS, ROWS - 1, 0, -1);
            clear_area(0, ROWS - 1, COLUMNS, 1);
        } else {
            _row++;
        }
    }

    private int param(int index, int dflt) {
        String[] p = _params.toString().replace("?", "").split(";");
        if (index >= p.length || p[index].length() == 0) {
            return dflt;
        }
        return Integer.parseInt(p[index]);
    }

    private void control(int c) {
        switch (c) {
            case 'A': _row = Math.max(0, _row - param(0, 1)); break;
            case 'B': _row = Math.min(ROWS - 1, _row + param(0, 1)); break;
            case 'C': _column = Math.min(COLUMNS - 1, _column + param(0, 1)); break;
            case 'D': _column = Math.max(0, _column - param(0, 1)); break;
            case 'H': case 'f': setCursor(param(1, 1) - 1, param(0, 1) - 1); break;
            case 'J':
                if (param(0, 0) == 2) {
                    clear();
                } else {
                    clear_area(_column, _row, COLUMNS - _column, 1);
                    clear_area(0, _row + 1, COLUMNS, ROWS - _row - 1);
                }
                break;
            case 'K':
                int mode = param(0, 0);
                if (mode == 0) clear_area(_column, _row, COLUMNS - _column, 1);
                else if (mode == 1) clear_area(0, _row, _column + 1, 1);
                else clear_area(0, _row, COLUMNS, 1);
                break;
            default: // colours, modes and the rest are not drawn
        }
    }

    /** The characters on the screen, a line for each row, trailing blanks cut. */
    String getScreenText() {
        StringBuilder sb = new StringBuilder();
        synchronized (_screen) {
            for (int r = 0; r < ROWS; r++) {
                sb.append(new String(_screen[r]).replaceAll("\\s+$", "")).append('\n');
            }
        }
        return sb.toString();
    }

    // --- Term ---

    public int getRowCount() { return ROWS; }
    public int getColumnCount() { return COLUMNS; }
    public int getCharWidth() { return _charWidth; }
    public int getCharHeight() { return _charHeight; }

    public void setCursor(int column, int row) {
        _column = Math.max(0, Math.min(COLUMNS - 1, column));
        _row = Math.max(0, Math.min(ROWS - 1, row));
    }

    public void clear() {
        clear_area(0, 0, COLUMNS, ROWS);
        setCursor(0, 0);
    }

    public void draw_cursor() {
        repaint();
    }

    public void redraw(int column, int row, int columns, int rows) {
        repaint(column * _charWidth, row * _charHeight, columns * _charWidth, rows * _charHeight);
    }

    public void clear_area(int column, int row, int columns, int rows) {
        for (int r = row; r < Math.min(ROWS, row + rows); r++) {
            for (int c = column; c < Math.min(COLUMNS, column + columns); c++) {
                _screen[r][c] = ' ';
            }
        }
    }

    public void scroll_area(int column, int row, int columns, int rows, int dcol, int drow) {
        char[][] copy = new char[rows][];
        for (int r = 0; r < rows; r++) {
            copy[r] = _screen[row + r].clone();
        }
        for (int r = 0; r < rows; r++) {
            System.arraycopy(copy[r], column, _screen[row + r + drow], column + dcol, columns);
        }
    }

    public void drawBytes(byte[] tmpbuf, int index, int strlen, int row, int column) {
        drawString(new String(tmpbuf, index, strlen), row, column);
    }

    public void drawString(String str, int row, int column) {
        for (int i = 0; i < str.length() && column + i < COLUMNS; i++) {
            _screen[row][column + i] = str.charAt(i);
        }
    }

    public void beep() {
        Toolkit.getDefaultToolkit().beep();
    }

    public void setFGround(Object color) { _fground = (Color)color; }
    public void setBGround(Object color) { _bground = (Color)color; }
    public Object getFGround() { return _fground; }
    public Object getBGround() { return _bground; }

    protected void paintComponent(Graphics g) {
        g.setColor(_bground);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(_font);
        g.setColor(_fground);
        synchronized (_screen) {
            for (int r = 0; r < ROWS; r++) {
                g.drawChars(_screen[r], 0, COLUMNS, 0, r * _charHeight + _charAscent);
            }
            g.fillRect(_column * _charWidth, _row * _charHeight, _charWidth, _charHeight);
        }
    }

    // --- keyboard ---

    private void send(byte[] bytes) {
        try {
            _out.write(bytes);
            _out.flush();
        } catch (IOException e) {
            _logger.error("send", e);
        }
    }

    public void keyPressed(KeyEvent e) {
        String seq = null;
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP: seq = "\033[A"; break;
            case KeyEvent.VK_DOWN: seq = "\033[B"; break;
            case KeyEvent.VK_RIGHT: seq = "\033[C"; break;
            case KeyEvent.VK_LEFT: seq = "\033[D"; break;
            default:
        }
        if (seq != null) {
            send(seq.getBytes());
            e.consume();
        }
    }

    public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (c == KeyEvent.CHAR_UNDEFINED) {
            return;
        }
        send(new byte[] {(byte)(c == '\n' ? '\r' : c)});
        e.consume();
    }

    public void keyReleased(KeyEvent e) {
    }
}
