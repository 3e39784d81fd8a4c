/*
 * Stores wallet accounts in the SQLite table that AccountDbHelper creates, building each statement
 * as a string with single quotes doubled. saveAccount checks the account, looks for an existing
 * row by account and net type, encrypts the private key with the in-memory key from SdkConfig,
 * then inserts or updates inside a transaction. listAccounts reads every row back, and findAccount
 * scans that list. SdkConfig's key must be set before saveAccount or updatePrivateKey, or they
 * write nothing.
 */
package com.drataro.opensdk.b;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.drataro.opensdk.base.NetTypeEnum;
import com.drataro.opensdk.innerwallet.model.AccountData;
import com.drataro.opensdk.utils.CryptoUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountDao {
    /**
     * Opened once in the constructor and kept for the life of this object; every method runs on
     * it.
     */
    private SQLiteDatabase database;
    private AccountDbHelper dbHelper;

    public AccountDao(Context context) {
        this.dbHelper = new AccountDbHelper(context);
        this.database = this.dbHelper.getWritableDatabase();
    }

    // Escapes single quotes so a value can sit inside a SQL string literal
    private static String quote(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Empty SQL is skipped. Errors are caught here; the result says whether the statement ran.
     */
    private boolean execSql(String sql) {
        if (!TextUtils.isEmpty(sql)) {
            try {
                this.database.execSQL(sql);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Needs non-empty perm, account, public key and private key. getChainType returns only 4 or 6,
     * so the chain check passes whenever those four are set.
     */
    private boolean isAccountValid(Context context, AccountData accountData) {
        if (accountData == null) {
            return false;
        } else if (!TextUtils.isEmpty(accountData.getPerm()) && !TextUtils.isEmpty(accountData.getAccount()) && !TextUtils.isEmpty(accountData.getKey())) {
            if (TextUtils.isEmpty(accountData.getPk())) {
                return false;
            } else {
                int chainType = SdkConfig.getInstance().getChainType(context);
                return chainType == 4 || chainType == 6;
            }
        } else {
            return false;
        }
    }

    /**
     * Linear scan over every row: returns the first whose account text equals the argument and
     * whose net type is the same enum constant, or null when none match, including when the table
     * is empty.
     */
    public AccountData findAccount(Context context, String account, NetTypeEnum netType) {
        Iterator<AccountData> iterator = this.listAccounts(context).iterator();

        AccountData accountData;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            accountData = iterator.next();
        } while(!TextUtils.equals(account, accountData.getAccount()) || netType != accountData.getNetType());

        return accountData;
    }

    public List<AccountData> listAccounts(Context context) {
        List<AccountData> list = new ArrayList<>();
        // privateKey is read back as stored, so it is still encrypted when SdkConfig held a
        // non-empty key at save time.
        Cursor cursor = this.database.rawQuery("select * from " + this.dbHelper.getTableName(), null);

        while(cursor.moveToNext()) {
            AccountData accountData = new AccountData();
            accountData.setId(cursor.getLong(cursor.getColumnIndex("id")));
            accountData.setAccount(cursor.getString(cursor.getColumnIndex("account")));
            accountData.setPerm(cursor.getString(cursor.getColumnIndex("perm")));
            accountData.setKey(cursor.getString(cursor.getColumnIndex("publicKey")));
            accountData.setPk(cursor.getString(cursor.getColumnIndex("privateKey")));
            // netType is stored as text but read with getInt; SQLite converts the numeric text
            // back to an integer.
            accountData.setNetType(NetTypeEnum.typeOfValue(cursor.getInt(cursor.getColumnIndex("netType"))));
            list.add(accountData);
        }

        cursor.close();
        return list;
    }

    public void saveAccount(Context context, AccountData accountData) {
        // The transaction commits only if setTransactionSuccessful runs, which needs a valid
        // account, a non-null key and a statement that executed; every other path, including an
        // exception from encryption, rolls back in endTransaction.
        this.database.beginTransaction();

        try {
            if (this.isAccountValid(context, accountData)) {
                // The lookup uses accountData's own net type, the one that an insert stores.
                AccountData exists = this.findAccount(context, accountData.getAccount(), accountData.getNetType());
                String accountKey = SdkConfig.getInstance().getAccountKey();
                String pk = accountData.getPk();
                // A null key means no key was ever given, and nothing is written; an empty key
                // stores the private key as plain text.
                if (accountKey != null) {
                    if (!TextUtils.isEmpty(accountKey)) {
                        pk = CryptoUtil.encrypt(context, pk, accountKey);
                    }

                    StringBuilder sb;
                    // No row for this account and net type: insert one and let the id
                    // autoincrement. Otherwise update the found row by id, leaving account and
                    // netType unchanged.
                    if (exists == null) {
                        sb = new StringBuilder();
                        sb.append("INSERT INTO ");
                        sb.append(this.dbHelper.getTableName());
                        sb.append(" (");
                        sb.append("account");
                        sb.append(", ");
                        sb.append("perm");
                        sb.append(", ");
                        sb.append("publicKey");
                        sb.append(", ");
                        sb.append("privateKey");
                        sb.append(", ");
                        sb.append("netType");
                        sb.append(") values('");
                        sb.append(quote(accountData.getAccount()));
                        sb.append("', '");
                        sb.append(quote(accountData.getPerm()));
                        sb.append("', '");
                        sb.append(quote(accountData.getKey()));
                        sb.append("', '");
                        sb.append(quote(pk));
                        sb.append("', '");
                        sb.append(accountData.getNetType().getValue());
                        sb.append("')");
                    } else {
                        sb = new StringBuilder();
                        sb.append("update ");
                        sb.append(this.dbHelper.getTableName());
                        sb.append(" set ");
                        sb.append("publicKey");
                        sb.append("='");
                        sb.append(quote(accountData.getKey()));
                        sb.append("', ");
                        sb.append("privateKey");
                        sb.append("='");
                        sb.append(quote(pk));
                        sb.append("', ");
                        sb.append("perm");
                        sb.append("='");
                        sb.append(quote(accountData.getPerm()));
                        sb.append("' where id='");
                        sb.append(exists.getId());
                        sb.append("'");
                    }

                    if (this.execSql(sb.toString())) {
                        this.database.setTransactionSuccessful();
                    }
                    return;
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Removes every row with this account and net type; a null netType throws before any SQL runs,
     * and SQL errors are only logged.
     */
    public void deleteAccount(String account, NetTypeEnum netType) {
        String sql = "delete from " + this.dbHelper.getTableName() + " where "
                + "account" + " = '" + quote(account) + "'" + " and "
                + "netType" + "='" + netType.getValue() + "'";
        this.execSql(sql);
    }

    /**
     * Rewrites only the private key of the row with accountData's id, outside any transaction and
     * without validating the account, using the same key rule as saveAccount.
     */
    public void updatePrivateKey(Context context, AccountData accountData) {
        if (accountData == null) {
            return;
        }

        String accountKey = SdkConfig.getInstance().getAccountKey();
        String pk = accountData.getPk();
        if (accountKey == null) {
            return;
        }

        String encrypted = pk;
        if (!TextUtils.isEmpty(accountKey)) {
            encrypted = CryptoUtil.encrypt(context, pk, accountKey);
        }

        StringBuilder sb = new StringBuilder();
        sb.append("update ");
        sb.append(this.dbHelper.getTableName());
        sb.append(" set ");
        sb.append("privateKey");
        sb.append("='");
        sb.append(quote(encrypted));
        sb.append("' where ");
        sb.append("id");
        sb.append("='");
        sb.append(accountData.getId());
        sb.append("'");
        this.execSql(sb.toString());
    }
}
