package lib;

import java.io.File;
import java.io.FileFilter;

/**
 * ファイルの拡張子をチェックする
 */
class ImageFilter implements FileFilter {
	
	/**
	 * ファイルの中身が条件を満たしているかをチェックするフィルタリング関数．<br />
	 * ここではディレクトリ，またはファイルの拡張子が ppm, pnm, jpg または jpeg にマッチしている
	 * 場合のみ true を返し，残りの場合は false を返す．
	 * '.' を含まないファイル名は，ファイル名全体を拡張子として扱う．
	 * @param file チェック対象となるファイル
	 * @return 条件を満たす場合は true．条件を満たさない場合は false
	 */
    @Override
    public boolean accept(File file) {
		// Directories always pass so a chooser can descend into them; only regular files are
		// checked by extension.
		boolean flag = true; // とりあえずフラグはtrueに
        if (!file.isDirectory()) { // ファイルの場合
			String filename = file.getName(); // ファイル名を取得
			String fileExt = filename;
			
			// ファイル名の最後にの'.'処理をしてファイル名の拡張子抜き出し
			int i = filename.lastIndexOf('.');
			// A leading dot (i == 0) or trailing dot leaves the whole name as the extension, so
			// ".jpg" or "photo." is rejected.
			if (i > 0 && i < filename.length() - 1) {
				fileExt = filename.substring(i+1).toLowerCase();
			}
			
			// 拡張子がnullの場合はフラグをfalse
			if (fileExt != null) {
				
				// 対応している拡張子かチェック
				if (!fileExt.equals("ppm") && !fileExt.equals("pnm")
						 && !fileExt.equals("jpg") && !fileExt.equals("jpeg")) {
					flag = false; // 存在しない場合はフラグをfalse
				}
			}
			else {
				flag = false; // 拡張子がナルの場合もfalse
			}
        }
        return flag;
    }
}
