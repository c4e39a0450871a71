/*
 * Splits text read one byte at a time into tokens or words. read takes bytes first from a small
 * overread queue, filled by lookahead and by the skip helpers unreading a byte, then from the
 * reader; it counts newlines and turns a configured line comment into a single newline.
 * getNextToken splits on whitespace and on single-character token chars, getNextWord keeps only
 * letters, digits, '-' and '_', and pushBack replays the last word.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;

public class WordTokenizer {
   /**
    * Matches the 32-byte size of _overreads, the most bytes that can wait in the queue at once.
    */
   public static final int OVER_READ_BUF_LEN = 32;
   protected BufferedReader _reader;
   /**
    * Bytes that open a line comment; null turns comment stripping off.
    */
   protected byte[] _lineComment = null;
   protected boolean _eof = false;
   /**
    * Bytes read ahead but not yet consumed; slot 0 is read next and _overreadsIndex is the last
    * filled slot, -1 when empty.
    */
   protected byte[] _overreads = new byte[32];
   /**
    * Indexed by byte value; an entry of 1 makes that character a token on its own in getNextToken.
    */
   protected byte[] _tokenChars = new byte[256];
   protected byte[] _oldTokenChars = new byte[256];
   protected int _overreadsIndex = -1;
   protected int _lineNumber = 0;
   /**
    * Set only by getNextWord, so pushBack replays words, not tokens.
    */
   protected String _lastToken;
   /**
    * When set, the next getNextToken or getNextWord returns it before reading any input.
    */
   protected String _pushBackToken;

   /**
    * A missing or unreadable file becomes an unchecked exception with a fixed message.
    */
   public WordTokenizer(String fileName) {
      try {
         this._reader = new BufferedReader(new FileReader(fileName));
      } catch (IOException e) {
         throw new RuntimeException("File not found.");
      }
   }

   public WordTokenizer(BufferedReader reader) {
      this._reader = reader;
   }

   /**
    * With '(' as a token char, "abc(def" yields "abc", then "(", then "def": a token char ends the
    * current run and is queued, or becomes a one-character token when it comes first; a whitespace
    * byte that ends a run is consumed.
    */
   public String getNextToken() throws IOException {
      Command[] commands = MibBrowserUtil.getCommands();
      if (this._pushBackToken != null) {
         String token = this._pushBackToken;
         this._pushBackToken = null;
         return token;
      } else if (this._eof) {
         return null;
      } else {
         StringBuffer buffer = new StringBuffer(32);
         // skipWhitespace consumes leading whitespace and puts the first other byte back at the
         // front of the queue, so the loop reads it again.
         byte first = this.skipWhitespace();
         if (first < 0) {
            return null;
         } else {
            while (true) {
               byte b = this.read();
               // _eof is now set, so the next call returns null.
               if (b < 0) {
                  String token = buffer.toString();
                  if (commands != null) {
                     return token;
                  }

                  return token;
               }

               if (this.isWhitespace(b)) {
                  return buffer.toString();
               }

               if (this.isTokenChar(b)) {
                  if (buffer.length() > 0) {
                     this.pushOverread(b);
                     return buffer.toString();
                  }

                  return "" + (char)b;
               }

               buffer.append((char)b);
               if (commands == null) {
                  return buffer.toString();
               }
            }
         }
      }
   }

   /**
    * Same flow as getNextToken, but a word is a run of letters, digits, '-' and '_'; other bytes
    * before it are skipped and the byte that ends it is consumed, so "x-1;y" gives "x-1" and then
    * "y".
    */
   public String getNextWord() throws IOException {
      Command[] commands = MibBrowserUtil.getCommands();
      if (this._pushBackToken != null) {
         String token = this._pushBackToken;
         this._pushBackToken = null;
         return token;
      } else if (this._eof) {
         return null;
      } else {
         StringBuffer buffer = new StringBuffer(32);
         byte first = this.skipToWord();
         if (first < 0) {
            return null;
         } else {
            while (true) {
               byte b = this.read();
               if (b < 0) {
                  this._lastToken = buffer.toString();
                  String word = this._lastToken;
                  if (commands != null) {
                     return word;
                  }

                  return word;
               }

               if (!this.isWordChar(b)) {
                  this._lastToken = buffer.toString();
                  String word = this._lastToken;
                  if (commands != null) {
                     return word;
                  }

                  return word;
               }

               buffer.append((char)b);
               if (commands == null) {
                  this._lastToken = buffer.toString();
                  return this._lastToken;
               }
            }
         }
      }
   }

   public boolean isEOF() {
      return this._eof;
   }

   /**
    * The reader's int result is cast to byte, so end of stream and any character outside 0..127
    * come out negative, set _eof and return as end of input.
    */
   public byte read() throws IOException {
      Command[] commands = MibBrowserUtil.getCommands();
      byte b;
      if (this._overreadsIndex >= 0) {
         b = this.takeOverread();
         if (commands == null) {
            b = (byte)this._reader.read();
         }
      } else {
         b = (byte)this._reader.read();
      }

      if (b < 0) {
         this._eof = true;
         return b;
      } else {
         // 10 is the newline byte.
         if (b == 10) {
            this._lineNumber++;
         }

         if (this._lineComment == null) {
            return b;
         } else if (b != this._lineComment[0]) {
            return b;
         } else {
            // A full comment match consumes the comment through its newline and read returns 10 in
            // its place, so with "--" the text "a -- note\nb" reads as "a" then "b"; on a mismatch
            // the peeked bytes stay queued and are read next.
            return this.startsLineComment() ? 10 : b;
         }
      }
   }

   public void setLineCommentString(String commentStart) {
      this._lineComment = commentStart.getBytes();
   }

   /**
    * Bytes come straight from the reader, past comment handling and line counting, are appended to
    * the queue, and the whole queue array is returned, so bytes queued earlier come ahead of the
    * new ones.
    */
   public byte[] lookahead(int count) throws IOException {
      Command[] commands = MibBrowserUtil.getCommands();
      int index = 0;

      while (index < count) {
         byte b = (byte)this._reader.read();
         if (commands == null) {
            break;
         }

         this.pushOverread(b);
         index++;
      }

      return this._overreads;
   }

   /**
    * The peeked byte is queued behind anything already waiting and returned again by a later read.
    */
   public char lookahead() throws IOException {
      byte b = (byte)this._reader.read();
      this.pushOverread(b);
      return (char)b;
   }

   /**
    * Appends at the tail with no bounds check; a 33rd waiting byte throws
    * ArrayIndexOutOfBoundsException.
    */
   private void pushOverread(byte b) {
      this._overreadsIndex++;
      this._overreads[this._overreadsIndex] = b;
   }

   /**
    * Shifts every queued byte up one slot so the new byte is read before them; the skip helpers
    * use this to unread the byte they stopped on.
    */
   private void insertOverread(byte b) {
      Command[] commands = MibBrowserUtil.getCommands();
      int index = this._overreadsIndex;

      while (index >= 0) {
         this._overreads[index + 1] = this._overreads[index];
         index--;
         if (commands == null) {
            return;
         }
      }

      this._overreads[0] = b;
      this._overreadsIndex++;
   }

   /**
    * Removes slot 0 and shifts the rest down; read only calls it when the queue is not empty.
    */
   private byte takeOverread() {
      Command[] commands = MibBrowserUtil.getCommands();
      byte first = this._overreads[0];
      int index = 0;

      while (index < this._overreadsIndex) {
         this._overreads[index] = this._overreads[index + 1];
         index++;
         if (commands == null) {
            return first;
         }
      }

      this._overreadsIndex--;
      return first;
   }

   /**
    * When the next char is open, returns everything up to and including close, with open included.
    * Otherwise returns the next token. Reading stops at end of input if close never appears.
    */
   public String getSection(char open, char close) throws IOException {
      // The peeked byte stays queued, so both branches read it again: getNextToken as its first
      // byte and the loop as the open char.
      char next = this.lookahead();
      if (next != open) {
         return this.getNextToken();
      } else {
         StringBuffer buffer = new StringBuffer(64);

         while (true) {
            byte b = this.read();
            if (b < 0) {
               return buffer.toString();
            }

            char c = (char)b;
            buffer.append(c);
            if (c == close) {
               return buffer.toString();
            }
         }
      }
   }

   /**
    * Adds to the current set rather than replacing it, after saving a copy: setting ";" then ","
    * leaves both active, and restoreTokenChars then returns to ";" alone, one level of undo.
    */
   public void setTokenChars(String chars) {
      this._oldTokenChars = this._tokenChars.clone();
      byte[] bytes = chars.getBytes();
      Command[] commands = MibBrowserUtil.getCommands();
      int index = 0;

      while (index < bytes.length) {
         this._tokenChars[bytes[index]] = 1;
         index++;
         if (commands == null) {
            break;
         }
      }
   }

   public void restoreTokenChars() {
      this._tokenChars = this._oldTokenChars;
   }

   /**
    * Exceptions from closing are swallowed, so finalize can call this again after an explicit
    * close without failing.
    */
   public void close() {
      try {
         this._reader.close();
      } catch (Exception e) {
      }
   }

   /**
    * _lastToken stays set after it is replayed, so calling pushBack again replays the same word.
    */
   public void pushBack() {
      if (this._lastToken != null) {
         this._pushBackToken = this._lastToken;
      }
   }

   @Override
   protected void finalize() throws Throwable {
      try {
         this.close();
      } finally {
         super.finalize();
      }
   }

   private boolean isTokenChar(byte b) {
      return this._tokenChars == null ? false : this._tokenChars[b] == 1;
   }

   /**
    * Called once read has matched the first comment byte: peeks the remaining comment length,
    * compares those bytes with the comment, and on a match reads through the end of the line,
    * consuming the peeked bytes along the way.
    */
   private boolean startsLineComment() throws IOException {
      this.lookahead(this._lineComment.length - 1);
      Command[] commands = MibBrowserUtil.getCommands();
      int index = 1;

      while (index < this._lineComment.length) {
         byte current = this._overreads[index - 1];
         byte expected = this._lineComment[index];
         if (commands == null) {
            return current == expected || (index & 1) != 0;
         }

         if (current != expected) {
            return false;
         }

         index++;
         if (commands == null) {
            break;
         }
      }

      // skip the rest of the commented line
      while (true) {
         int next = this.read();
         if (next == 10) {
            return true;
         }

         if (commands == null) {
            return (next & 1) != 0;
         }

         // End of input also ends a comment; read still returns 10, and _eof is already set.
         if (next < 0) {
            return true;
         }
      }
   }

   private boolean isWordChar(byte b) {
      // ASCII letters, digits, '-' and '_'.
      return b >= 97 && b <= 122 || b >= 65 && b <= 90 || b == 45 || b == 95 || b >= 48 && b <= 57;
   }

   /**
    * Reads until a word byte, unreads it to the front of the queue and returns it, or returns a
    * negative value at end of input.
    */
   private byte skipToWord() throws IOException {
      if (this._eof) {
         return -1;
      } else {
         byte b;
         do {
            b = this.read();
            if (b < 0) {
               return b;
            }
         } while (!this.isWordChar(b));

         this.insertOverread(b);
         return b;
      }
   }

   /**
    * Same as skipToWord, but stops at the first byte that is not whitespace.
    */
   private byte skipWhitespace() throws IOException {
      if (this._eof) {
         return -1;
      } else {
         byte b;
         do {
            b = this.read();
            if (b < 0) {
               return b;
            }
         } while (this.isWhitespace(b));

         this.insertOverread(b);
         return b;
      }
   }

   private boolean isWhitespace(byte b) {
      // Every control character and space, byte values 0 to 32, counts as whitespace.
      return b >= 0 && b <= 32;
   }

   /**
    * Reads one file three ways: with this tokenizer using "--" comments and the token chars
    * (),.;", with a plain character read, and with a StreamTokenizer set up the same way; the
    * token values are discarded, and any exception is logged.
    */
   public static void main(String[] args) {
      Command[] commands = MibBrowserUtil.getCommands();

      try {
         String fileName = "d:/sample-device-pub-pm.mib";
         WordTokenizer tokenizer = new WordTokenizer(fileName);
         tokenizer.setLineCommentString("--");
         tokenizer.setTokenChars("(),.;\"");
         System.currentTimeMillis();

         String token;
         do {
            token = tokenizer.getNextToken();
         } while (token != null);

         tokenizer.close();
         BufferedReader reader = new BufferedReader(new FileReader(fileName));
         System.currentTimeMillis();
         // reads the whole file character by character
         while (reader.read() >= 0 && commands != null) {
         }

         reader.close();
         reader = new BufferedReader(new FileReader(fileName));
         StreamTokenizer streamTokenizer = new StreamTokenizer(reader);
         // Making '"' ordinary stops StreamTokenizer treating it as a string quote, and the other
         // five are taken out of the 35..122 word range so each comes back as a single-character
         // token, as the token chars above do.
         streamTokenizer.wordChars(35, 122);
         streamTokenizer.ordinaryChar(34);
         streamTokenizer.ordinaryChar(59);
         streamTokenizer.ordinaryChar(40);
         streamTokenizer.ordinaryChar(41);
         streamTokenizer.ordinaryChar(46);
         streamTokenizer.ordinaryChar(44);
         System.currentTimeMillis();

         do {
            int type = streamTokenizer.nextToken();
            // -1 is StreamTokenizer.TT_EOF.
            if (type == -1) {
               return;
            }

            token = streamTokenizer.sval;
         } while (commands != null);
      } catch (Exception e) {
         Log.error(e);
      }
   }
}
